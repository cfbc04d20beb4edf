/*
 * Lazily builds and caches one instance of each page transition and serves them as a list, by type
 * id, or as a random pick. createAll builds the shared list once, and every other method reads
 * from it, so callers share the same objects. The camera, matrix and draw filter here are static
 * and reused by the transitions' drawing code, so each use must overwrite or reset them first.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransformationRegistry
{
	private static List<ViewTransition> transformations;

	private static SparseArray<ViewTransition> transformationsById;

	static Camera camera = new Camera();

	static Matrix matrix = new Matrix();

	/**
	 * Clears no paint flags and adds anti-aliasing and bitmap filtering.
	 */
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public static List<ViewTransition> getEnabledTransformations()
	{
		List<ViewTransition> enabled = new ArrayList<ViewTransition>();

		for (ViewTransition transition : createAll())
		{
			// Negative types are left out, so the entry with id -1 can't pick itself.
			if (transition.type >= 0)
			{
				enabled.add(transition);
			}
		}
		return enabled;
	}

	public static int pickRandom()
	{
		List<ViewTransition> enabledTransitions = getEnabledTransformations();
		// size × random() is truncated; for example size 11 and random 0.95 give index 10.
		ViewTransition transition = enabledTransitions.get((int) (enabledTransitions.size() * Math.random()));
		transition.onStart();
		((DelegatingTransition) getById(-1)).setDelegate(transition);
		return transition.type;
	}

	public static ViewTransition getById(int id)
	{
		return (ViewTransition) getIdMap().get(id);
	}

	/**
	 * Copies the shared list into a new LinkedList holding the same instances, so changes to the
	 * returned list leave the cache unchanged.
	 */
	public static List<ViewTransition> listAll()
	{
		List<ViewTransition> prototypes = createAll();
		List<ViewTransition> clones = new LinkedList<ViewTransition>();
		for (ViewTransition transition : prototypes)
		{
			clones.add(transition);
		}
		return clones;
	}

	private static SparseArray<ViewTransition> getIdMap()
	{
		if (transformationsById == null)
		{
			List<ViewTransition> transforms = createAll();
			transformationsById = new SparseArray<ViewTransition>();
			for (ViewTransition t : transforms)
			{
				// Keyed by type; a later entry with a duplicate type would replace an earlier one.
				transformationsById.put(t.type, t);
			}
		}
		return transformationsById;
	}

	private static List<ViewTransition> createAll()
	{
		if (transformations != null)
		{
			return transformations;
		}

		// Built once; insertion order here sets the order of every returned list.
		transformations = new ArrayList<>();
		transformations.add(new ClassicTransformation());
		transformations.add(new RandomTransformation());
		transformations.add(new RollAwayTransformation());
		transformations.add(new StackTransformation());
		transformations.add(new IconCollectionTransformation());
		transformations.add(new CubeOutsideTransformation());
		transformations.add(new FlippyTransformation());
		transformations.add(new SnakeTransformation());
		transformations.add(new CylinderTransformation());
		transformations.add(new SphereTransformation());
		transformations.add(new ChordTransformation());
		transformations.add(new ExtrusionTransformation());
		return transformations;
	}
}
