package com.vellator.sdks.refs;

import java.util.ArrayList;

public interface UpdateElementsListener {

	/** Called on the main thread after a fetch, with the windows that have not expired. */
	void updatedElements(ArrayList<ElemWindow> windows);
}
