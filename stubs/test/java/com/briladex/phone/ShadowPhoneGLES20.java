// Phone stand-in: the GLES20 calls that libGDX's AndroidGL20 makes and Robolectric's shadow lacks.
// Shaders compile and link, strings answer a GL ES 2.0 version, buffers get ids; nothing is drawn.
package com.briladex.phone;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowPhoneGLES20 extends ShadowGLES20 {
	private static int buffers;

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Every shader reports compiled and every other query reports 0, whatever the source,
		// whereas a real driver reports the actual status.
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0 phone stand-in";
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++)
			ids[offset + i] = ++buffers;
	}
}
