/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.c4e1.t20blast;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.c4e1.t20blast.permission.C2D_MESSAGE";
	}
}
