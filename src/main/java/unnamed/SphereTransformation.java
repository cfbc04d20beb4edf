package unnamed;

/**
 * Sphere: the cylinder's turn along the scroll plus the same curve across it, so icons near any
 * screen edge turn away.
 */
final class SphereTransformation extends CylinderTransformation
{
	SphereTransformation()
	{
		super(10, "pref_key_transformation_sphere", "@string/transformation_type_sphere", true);
	}
}
