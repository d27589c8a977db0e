package android.taobao.windvane.hack;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class Hack {

	/**
	 * While null, every reported failure is thrown.
	 */
	private static Hack.AssertionFailureHandler failureHandler = null;

	public abstract static class HackDeclaration {

		/**
		 * Extends Throwable, not Exception, so catch (Exception) blocks never swallow it.
		 */
		public static class HackAssertionException extends Throwable {
			private static final long serialVersionUID = 1L;

			public HackAssertionException(String message) {
				super(message);
			}

			public HackAssertionException(Exception e) {
				super(e);
			}

			@Override
			public String toString() {
				if (getCause() == null) {
					return super.toString();
				} else {
					return getClass().getName() + ": " + getCause();
				}
			}

			private Class<?> mHackedClass;
			private String mHackedMethodName;
			private String mHackedFieldName;

			public Class<?> getHackedClass() {
				return mHackedClass;
			}

			public void setHackedClass(Class<?> hackedClass) {
				this.mHackedClass = hackedClass;
			}

			public String getHackedMethodName() {
				return mHackedMethodName;
			}

			public void setHackedMethodName(String mMethodName) {
				this.mHackedMethodName = mMethodName;
			}

			public String getHackedFieldName() {
				return mHackedFieldName;
			}

			public void setHackedFieldName(String mFieldName) {
				this.mHackedFieldName = mFieldName;
			}
		}
	}

	public static class HackClass<C> {
		protected Class<C> clazz;

		public HackClass(Class<C> clazz) {
			this.clazz = clazz;
		}

		/**
		 * Call this method to get a reference to a method.
		 *
		 * @return A reference to a method.
		 * @throws HackDeclaration.HackAssertionException If one of the assertions has failed during runtime.
		 */
		public Hack.HackMethod getMethod(String methodName, Class<?>... parameterTypes) throws HackDeclaration.HackAssertionException {
			// Passing 0 as modifiers skips the modifier check.
			return new HackMethod(this.clazz, methodName, parameterTypes, 0);
		}
	}

	public static <T> HackClass<T> forName(String className) throws HackDeclaration.HackAssertionException {
		Class<T> cls = null;
		try {
			cls = (Class<T>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			// If the handler swallows this, a HackClass with a null class is returned; its methods
			// then hold null and invoke returns null.
			reportFailure(new HackDeclaration.HackAssertionException(e));
		}
		return new HackClass<T>(cls);
	}

	private static void reportFailure(HackDeclaration.HackAssertionException exception) throws HackDeclaration.HackAssertionException {
		// A handler returning true suppresses the throw and lets the caller continue with partial
		// results.
		if (failureHandler == null || !failureHandler.handleFailure(exception))
			throw exception;
	}

	public static interface AssertionFailureHandler {
		/**
		 * Handle a hack-assertion exception. Use this to log the error or pass the exception through.
		 *
		 * @param exception The exception that was raised.
		 * @return <code>true</code> to ignore the exception and continue, <code>false</code> to throw the exception.
		 */
		boolean handleFailure(Hack.HackDeclaration.HackAssertionException exception);
	}

	public static class HackMethod {
		protected final Method method;

		HackMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, int modifiers) throws HackDeclaration.HackAssertionException {
			Method foundMethod = null;
			if (clazz == null) {
				method = null;
			} else {
				try {
					// Finds only methods declared on clazz itself, of any access, not inherited
					// ones.
					foundMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
					// All requested bits must be set: modifiers 9 (public | static) fails for a
					// method that is only public (1).
					if (modifiers > 0 && (foundMethod.getModifiers() & modifiers) != modifiers) {
						reportFailure(new HackDeclaration.HackAssertionException(foundMethod + " does not match modifiers: " + modifiers));
					}
					foundMethod.setAccessible(true);
				} catch (NoSuchMethodException e) {
					HackDeclaration.HackAssertionException ex = new HackDeclaration.HackAssertionException(e);
					ex.setHackedClass(clazz);
					ex.setHackedMethodName(methodName);
					reportFailure(ex);
				} finally {
					// Assigns the final field on every path; after a swallowed
					// NoSuchMethodException it stays null.
					method = foundMethod;
				}
			}
		}

		/**
		 * Invokes this method.
		 *
		 * @param thiz The instance you want to call the method on. Leave <code>null</code> for static.
		 * @param args The arguments, matching the parameter types given to {@link HackClass#getMethod(String, Class[])}.
		 * @return The result of the invoked method, or <code>null</code> if the invocation failed.
		 */
		public Object invoke(Object thiz, Object... args) {
			Object result = null;
			try {
				// Failures are printed and swallowed, so null means failure, a void method or a
				// null result alike.
				result = method.invoke(thiz, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Gives access to the Java method.
		 * @return The Method.
		 */
		public Method getMethod() {
			return method;
		}
	}
}
