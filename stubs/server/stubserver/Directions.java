/*
 * Stand-in for Google's Directions web service (maps/api/directions/json): the reply is computed
 * from the origin and destination asked for. The route is the straight line between them, cut
 * into steps; distances come from the haversine formula, durations from a speed per mode.
 */
package stubserver;

import java.util.Locale;

class Directions {

	/** Where the steps end, as fractions of the straight line. */
	private static final double[] CORTES = { 0, 0.1, 0.45, 0.85, 1 };
	private static final String[] RUMBOS = { "norte", "noreste", "este", "sureste", "sur", "suroeste", "oeste", "noroeste" };

	static String reply(String origin, String destination, String mode) {
		if (origin == null || destination == null)
			return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
		// Both ends must be "lat,lng" numbers. An address or place name gives NOT_FOUND here,
		// where the real service would geocode it.
		double[] o = latLng(origin);
		double[] d = latLng(destination);
		if (o == null || d == null)
			return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
		// Only "walking" is told apart, and every other mode, bicycling and transit included, is
		// answered as driving.
		boolean walking = "walking".equals(mode);
		double speed = walking ? 5 / 3.6 : 50 / 3.6; // m/s
		String travelMode = walking ? "WALKING" : "DRIVING";
		String rumbo = RUMBOS[(int) Math.round(bearing(o, d) / 45) % 8];

		double[][] puntos = new double[CORTES.length][];
		for (int i = 0; i < CORTES.length; i++)
			puntos[i] = new double[] { o[0] + (d[0] - o[0]) * CORTES[i], o[1] + (d[1] - o[1]) * CORTES[i] };

		StringBuilder steps = new StringBuilder();
		long totalDist = 0, totalDur = 0;
		for (int i = 0; i + 1 < puntos.length; i++) {
			long dist = Math.round(haversine(puntos[i], puntos[i + 1]));
			long dur = Math.round(dist / speed);
			totalDist += dist;
			totalDur += dur;
			// The instructions are always Spanish and are chosen by step position alone, whatever
			// language the request asks for, unlike the real service.
			String instr;
			if (i == 0)
				instr = "Dirígete al <b>" + rumbo + "</b>";
			else if (i == puntos.length - 2)
				instr = "Continúa hasta llegar a tu <b>destino</b>";
			else if (i == 1)
				instr = "Continúa recto hacia el <b>" + rumbo + "</b>";
			else
				instr = "Sigue por la vía principal hacia el <b>" + rumbo + "</b>";
			if (i > 0)
				steps.append(',');
			steps.append("{\"distance\":").append(textValue(distText(dist), dist))
					.append(",\"duration\":").append(textValue(durText(dur), dur))
					.append(",\"end_location\":").append(loc(puntos[i + 1]))
					.append(",\"html_instructions\":").append(StubServer.json(instr))
					.append(",\"polyline\":{\"points\":").append(StubServer.json(encode(puntos[i], puntos[i + 1])))
					.append("},\"start_location\":").append(loc(puntos[i]))
					.append(",\"travel_mode\":\"").append(travelMode).append("\"}");
		}

		String leg = "{\"distance\":" + textValue(distText(totalDist), totalDist)
				+ ",\"duration\":" + textValue(durText(totalDur), totalDur)
				+ ",\"end_address\":" + StubServer.json(destination)
				+ ",\"end_location\":" + loc(d)
				+ ",\"start_address\":" + StubServer.json(origin)
				+ ",\"start_location\":" + loc(o)
				+ ",\"steps\":[" + steps + "],\"via_waypoint\":[]}";
		String bounds = "{\"northeast\":" + loc(new double[] { Math.max(o[0], d[0]), Math.max(o[1], d[1]) })
				+ ",\"southwest\":" + loc(new double[] { Math.min(o[0], d[0]), Math.min(o[1], d[1]) }) + "}";
		// The summary is always the same fixed text, where the real service names the route's main
		// road.
		return "{\"routes\":[{\"bounds\":" + bounds + ",\"copyrights\":\"Stub server\",\"legs\":[" + leg + "]"
				+ ",\"overview_polyline\":{\"points\":" + StubServer.json(encode(puntos)) + "}"
				+ ",\"summary\":\"Ruta directa\",\"warnings\":[],\"waypoint_order\":[]}],\"status\":\"OK\"}";
	}

	/** "40.6,-3.58" to {40.6, -3.58}; null when it is not two numbers. */
	static double[] latLng(String s) {
		String[] parts = s.split(",");
		if (parts.length != 2)
			return null;
		try {
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres between two points on a sphere of the Earth's mean radius. */
	static double haversine(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial bearing in degrees, 0 to 360, clockwise from north. */
	static double bearing(double[] a, double[] b) {
		double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dLng = Math.toRadians(b[1] - a[1]);
		double y = Math.sin(dLng) * Math.cos(la2);
		double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** Google's encoded polyline format: each value as round(x * 1e5), delta from the previous point,
	 * zigzag sign, 5-bit chunks low first with 0x20 on all but the last, plus 63. */
	static String encode(double[]... points) {
		StringBuilder sb = new StringBuilder();
		long prevLat = 0, prevLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			encodeValue(lat - prevLat, sb);
			encodeValue(lng - prevLng, sb);
			prevLat = lat;
			prevLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	static String distText(long m) {
		if (m < 1000)
			return m + " m";
		return (m < 100000 ? String.format(Locale.ROOT, "%.1f", m / 1000.0).replace('.', ',') : String.valueOf(Math.round(m / 1000.0))) + " km";
	}

	static String durText(long s) {
		long min = Math.max(1, Math.round(s / 60.0));
		return min < 60 ? min + " min" : (min / 60) + " h " + (min % 60) + " min";
	}

	private static String textValue(String text, long value) {
		return "{\"text\":" + StubServer.json(text) + ",\"value\":" + value + "}";
	}

	private static String loc(double[] p) {
		return "{\"lat\":" + Math.round(p[0] * 1e7) / 1e7 + ",\"lng\":" + Math.round(p[1] * 1e7) / 1e7 + "}";
	}
}
