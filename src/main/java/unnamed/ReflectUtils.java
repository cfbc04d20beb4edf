/*
 * Reflection helpers that don't throw on lookup or call failures: each catches Throwable and
 * returns null. Lookups by class and name feed the invoke and field helpers, which turn
 * accessibility on for the call and back off afterwards when it was off. invokeReflect chains the
 * steps from either ready objects or names.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils
{
	/**
	 * An object's runtime class wins over the name; with no object and a null or empty name, or a
	 * failed load, the result is null.
	 */
	public static Class<?> getClassOf(Object obj, String className)
	{
		Class<?> c = null;

		if (obj != null)
		{
			c = obj.getClass();
		}
		else if (className != null && className.length() > 0)
		{
			try
			{
				c = Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				c = null;
			}
			catch (Throwable e)
			{
				c = null;
			}
		}

		return c;
	}

	/**
	 * Finds a public no-argument method, inherited ones included; an empty name or a null class
	 * gives null.
	 */
	public static Method getMethod(Class<?> c, String name)
	{
		Method m = null;

		if (name != null && name.length() > 0)
			try
			{
				m = c.getMethod(name);
			}
			catch (NoSuchMethodException e)
			{
			}
			catch (Throwable t)
			{
				m = null;
			}
		return m;
	}

	public static Method getMethodWithParams(Class<?> c, String name, Class<?>[] params)
	{
		Method m = null;

		if (name != null && name.length() > 0)
		{
			try
			{
				m = c.getMethod(name, params);
			}
			catch (NoSuchMethodException e)
			{
				m = null;
			}
			catch (Throwable t)
			{
				m = null;
			}
		}

		return m;
	}

	/**
	 * getDeclaredField finds fields of any visibility, but only those declared on c itself, not
	 * inherited ones.
	 */
	public static Field getField(Class<?> c, String name)
	{
		Field f = null;

		try
		{
			f = c.getDeclaredField(name);
		}
		catch (NoSuchFieldException e)
		{
		}
		catch (Throwable e)
		{
			f = null;
		}

		return f;
	}

	/**
	 * Null comes back for a void method, a null result and any failure alike, including an
	 * exception thrown by the method.
	 */
	public static Object invokeMethod(Object obj, Method m)
	{
		Object result = null;

		try
		{
			boolean accessible = m.isAccessible();
			if (!accessible)
			{
				m.setAccessible(true);
			}

			result = m.invoke(obj);

			if (!accessible)
			{
				m.setAccessible(false);
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
		catch (Throwable e)
		{
		}

		return result;
	}

	public static Object invokeMethodWithArgs(Object obj, Method m, Object... args)
	{
		Object result = null;

		try
		{
			boolean accessible = m.isAccessible();
			if (!accessible)
			{
				m.setAccessible(true);
			}

			result = m.invoke(obj, args);

			if (!accessible)
			{
				m.setAccessible(false);
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
		catch (Throwable e)
		{
		}

		return result;
	}

	public static Object getFieldValue(Object obj, Field f)
	{
		Object result = null;

		try
		{
			boolean accessible = f.isAccessible();

			if (!accessible)
			{
				f.setAccessible(true);
			}

			result = f.get(obj);

			if (!accessible)
			{
				f.setAccessible(false);
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (Throwable t)
		{
		}

		return result;
	}

	public static Object setFieldValue(Object obj, Field f, Object val)
	{
		Object result = null;

		try
		{
			boolean accessible = f.isAccessible();

			if (!accessible)
			{
				f.setAccessible(true);
			}

			// The result is null on success and on failure, so the return doesn't show whether the
			// set took.
			f.set(obj, val);

			if (!accessible)
			{
				f.setAccessible(false);
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (Throwable t)
		{
		}

		return result;
	}

	/**
	 * Calls the public method name(types) on target, so hidden public methods are reached too.
	 * Null types or args stand for none; like the helpers above, any failure gives null.
	 */
	public static Object invoke(Object target, String name, Class<?>[] types, Object[] args)
	{
		Method m = getMethodWithParams(target.getClass(), name, types);
		return m == null ? null : invokeMethodWithArgs(target, m, args);
	}

	public static Object invokeReflect(Class<?> clz, Object instance,
			String classPath, Method method, String methodName)
	{
		Object result = null;

		if(clz == null)
		{
			// With no class given it is taken from instance, or loaded from classPath.
			clz = ReflectUtils.getClassOf(instance, classPath);
		}

		if (clz != null)
		{
			if (method == null)
			{
				method = ReflectUtils.getMethod(clz, methodName);
			}

			if (method != null)
			{
				result = ReflectUtils.invokeMethod(instance, method);
			}
		}

		return result;
	}

}
