package app.util;

/**
 * Static helper functions for constructing geometric shapes.
 * 
 */
public final class ShapeGeometry {

	private ShapeGeometry() {
	}

	/**
	 * Starting at THREE_HALF_PI puts the first vertex at (cx, cy - r), the smallest y.
	 */
	private static final double TWO_PI = 2 * Math.PI, THREE_HALF_PI = 3 * Math.PI / 2;

	/**
	 * Get vertices of a circular ring, scaled to data point area. Assumes contiguous graph where
	 * slices are evenly spaced.
	 * 
	 * @param numSlices
	 * @param x
	 * @param y
	 * @param r
	 * @param hole
	 *          - inner ring radius, normalized 0.0 to 1.0.
	 * @return float[4*numSlices]
	 */
	public static float[] ringPoints(int numSlices, float x, float y, float r, float hole) {
		// x and y are the top-left corner of the bounding box, so the centre sits r further in on
		// each axis.
		float cx = x + r, cy = y + r;
		float ir = hole * r;
		// A numSlices of 0 gives an infinite step and an empty array.
		double step = TWO_PI / numSlices;
		float[] points = new float[4 * numSlices];
		double angle1 = THREE_HALF_PI;
		// Inner points sit half a step after their outer point. Each slice writes outer x, outer
		// y, inner x, inner y.
		double angle2 = THREE_HALF_PI + step / 2;
		for (int i = 0, ii = points.length; i < ii; i += 4) {
			points[i] = cx + (float) Math.cos(angle1) * r;
			points[i + 1] = cy + (float) Math.sin(angle1) * r;
			points[i + 2] = cx + (float) Math.cos(angle2) * ir;
			points[i + 3] = cy + (float) Math.sin(angle2) * ir;
			angle1 += step;
			angle2 += step;
		}
		return points;
	}

	/**
	 * Get vertices of a star shape, scaled to data point area. Assumes contiguous graph where
	 * slices are evenly spaced.
	 * 
	 * @param numSlices
	 * @param x
	 * @param y
	 * @param w
	 *          - width of bounding box
	 * @param h
	 *          - height of bounding box
	 * @param rotation
	 *          - rotation (radians)
	 * @return float[2*numSlices]
	 */
	public static float[] rotatedStarPoints(int numSlices, float x, float y, float w, float h, double rotation) {
		float[] points = new float[2 * numSlices];
		double step = TWO_PI / numSlices;
		// Even counts start half a step past the top angle; odd counts start at it. The rotation is
		// then added once to the starting angle.
		double angle = ((numSlices & 1) == 0 ? THREE_HALF_PI + step / 2 : THREE_HALF_PI) + rotation;
		float minX = 0, minY = 0, maxX = 0, maxY = 0, px, py;
		for (int i = 0, ii = points.length; i < ii; i += 2) {
			points[i] = px = (float) Math.cos(angle);
			points[i + 1] = py = (float) Math.sin(angle);
			if (i == 0) {
				minX = maxX = px;
				minY = maxY = py;
			} else {
				if (px < minX)
					minX = px;
				else if (px > maxX)
					maxX = px;
				if (py < minY)
					minY = py;
				else if (py > maxY) maxY = py;
			}
			angle += step;
		}
		// Unit-circle points are stretched so their extent spans w by h. A zero extent gives scale
		// 0, which collapses that axis onto the centre.
		float sx = (maxX - minX) == 0 ? 0 : w / (maxX - minX);
		float sy = (maxY - minY) == 0 ? 0 : h / (maxY - minY);
		// Shifts the centre down by half the gap between the top and bottom extents. Example: minY
		// -1, maxY 0.5 and h 30 give sy 20 and yOffset 5, so the points run from y to y + 30.
		float yOffset = ((Math.abs(Math.abs(maxY) - Math.abs(minY))) * sy) / 2;
		float cx = x + w / 2;
		float cy = y + h / 2 + yOffset;
		for (int i = 0, ii = points.length; i < ii; i += 2) {
			points[i] = cx + points[i] * sx;
			points[i + 1] = cy + points[i + 1] * sy;
		}
		return points;
	}

	/**
	 * Get vertices of a star shape, scaled to data point area. Assumes contiguous graph where
	 * slices are evenly spaced.
	 * 
	 * @param numSlices
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param hole
	 *          - inner ring radius, normalized 0.0 to 1.0.
	 * @return float[4*numSlices]
	 */
	public static float[] starPoints(int numSlices, float x, float y, float w, float h, float hole) {
		double step = TWO_PI / numSlices;
		// sr is cos(step / 2), the distance from the centre to the midpoint of the chord between
		// neighbouring outer points. With hole 0, the inner points lie on that chord. Example: 4
		// slices give sr ≈ 0.707, and hole 0.5 gives ir ≈ 1.06.
		double inr = Math.sin(step / 2);
		float sr = (float) Math.sqrt(1 - inr * inr);
		float ir = sr + hole * sr;
		float[] points = new float[4 * numSlices];
		double angle1 = THREE_HALF_PI;
		double angle2 = THREE_HALF_PI + step / 2;
		float minX = 0, minY = 0, maxX = 0, maxY = 0, px0, py0, px1, py1;
		for (int i = 0, ii = points.length; i < ii; i += 4) {
			points[i] = px0 = (float) Math.cos(angle1);
			points[i + 1] = py0 = (float) Math.sin(angle1);
			points[i + 2] = px1 = (float) Math.cos(angle2) * ir;
			points[i + 3] = py1 = (float) Math.sin(angle2) * ir;
			angle1 += step;
			angle2 += step;
			if (i == 0) {
				minX = Math.min(px0, px1);
				maxX = Math.max(px0, px1);
				minY = Math.min(py0, py1);
				maxY = Math.max(py0, py1);
			} else {
				minX = Math.min(minX, Math.min(px0, px1));
				maxX = Math.max(maxX, Math.max(px0, px1));
				minY = Math.min(minY, Math.min(py0, py1));
				maxY = Math.max(maxY, Math.max(py0, py1));
			}
		}
		float sx = (maxX - minX) == 0 ? 0 : w / (maxX - minX);
		float sy = (maxY - minY) == 0 ? 0 : h / (maxY - minY);
		float yOffset = ((Math.abs(Math.abs(maxY) - Math.abs(minY))) * sy) / 2;
		float cx = x + w / 2;
		float cy = y + h / 2 + yOffset;
		for (int i = 0, ii = points.length; i < ii; i += 4) {
			points[i] = cx + points[i] * sx;
			points[i + 1] = cy + points[i + 1] * sy;
			points[i + 2] = cx + points[i + 2] * sx;
			points[i + 3] = cy + points[i + 3] * sy;

		}
		return points;
	}

	/**
	 * Get vertices of odd or even alternating points of a radial shape, scaled to data point area.
	 * Assumes contiguous graph where slices are evenly spaced.
	 * 
	 * @param numSlices
	 * @param odd
	 * @param x
	 * @param y
	 * @param r
	 * @return float[2*numSlices]
	 */
	public static float[] alternatingPoints(int numSlices, boolean odd, float x, float y, float r) {
		float cx = x + r, cy = y + r;
		double step = TWO_PI / numSlices;
		float[] points = new float[2 * (numSlices)];
		// An odd flag with an even count, or an even flag with an odd count, starts at the top;
		// the other cases start half a step later.
		double angle = (odd ? ((numSlices & 1) == 0) : ((numSlices & 1) == 1)) ? THREE_HALF_PI : THREE_HALF_PI + step / 2;
		for (int i = 0, ii = points.length; i < ii; i += 2) {
			points[i] = cx + (float) Math.cos(angle) * r;
			points[i + 1] = cy + (float) Math.sin(angle) * r;
			angle += step;
		}
		return points;
	}
}
