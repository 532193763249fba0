package com.sysalin.magazinecelebrityphotos;

/**
 * A closed polygon given by its vertices as x,y pairs. The vertices are copied, so later changes
 * to the caller's array leave the polygon as it was.
 */
public class Polygon {
	private final float[] vertices;

	public Polygon(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** Even-odd test: a ray from the point crosses the edges an odd number of times when inside. */
	public boolean contains(float x, float y) {
		boolean inside = false;
		int n = vertices.length / 2;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			float xi = vertices[2 * i], yi = vertices[2 * i + 1];
			float xj = vertices[2 * j], yj = vertices[2 * j + 1];
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
