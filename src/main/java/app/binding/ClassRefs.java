package app.binding;

/**
 * Classes the editors look up by name once and then keep.
 */
final class ClassRefs
{
	static Class classClass, colorClass, fontClass, stringClass;

	private ClassRefs() { }

	static Class classFor(String name) { return ConstructorEditor.loadClass(name); }
}
