// Phone stand-in: replaces the framework's EGLContext on the test class path. The framework's
// class loads a native EGL that the JVM does not have; this one hands out a fake EGL10 that
// reports one GL ES 2.0 config and does nothing else.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "eglGetDisplay":
					return EGL10.EGL_NO_DISPLAY;
				case "eglGetCurrentContext":
					return EGL10.EGL_NO_CONTEXT;
				case "eglChooseConfig":
					((int[]) args[4])[0] = 1;
					return true;
				case "eglInitialize":
				case "eglTerminate":
					return true;
				}
				return method.getReturnType() == boolean.class ? (Object) false
						: method.getReturnType() == int.class ? (Object) 0 : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
