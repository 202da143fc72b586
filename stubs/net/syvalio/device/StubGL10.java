/*
 * Stand-in for the GPU, which Robolectric does not have: a GL10 that draws nothing. It hands out
 * texture ids from glGenTextures and answers every other call with nothing (0 or null).
 */
package net.syvalio.device;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StubGL10 implements InvocationHandler {
	int texturesMade;

	public GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] textureIds = (int[]) args[1];
			for (int i = 0; i < (int) args[0]; i++) {
				textureIds[(int) args[2] + i] = ++texturesMade;
			}
		}
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
