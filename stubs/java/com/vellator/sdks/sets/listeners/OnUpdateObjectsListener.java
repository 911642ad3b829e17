// Stand-in for the Sets analytics SDK's OnUpdateObjectsListener (no registry serves the SDK): called once the
// session's objects have been loaded from the Sets server.
package com.vellator.sdks.sets.listeners;

public interface OnUpdateObjectsListener {

	void onUpdateObjectsListener();
}
