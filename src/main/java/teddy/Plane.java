/*
 * A geometric plane, kept as a base point and a normal, with a scenegraph display attached to it.
 * Tests, intersections and projections all measure points against base and normal. project(double,
 * double) casts a camera ray through a screen point onto the plane, and project_coords and
 * get2Dcoordinate turn points into coordinates along x_axis and y_axis. Those axes are set only by
 * the three-vertex and head_toward constructors, so the 2D methods need one of those. For display,
 * planeVehicle must exist before createPlaneVisual runs, because setLineArray parents the grid to
 * it; every instance shares the static planeITA.
 */
package teddy;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import scenegraph.Appearance;
import scenegraph.Color;
import scenegraph.IndexedTriangleArray;
import scenegraph.LineArray;
import scenegraph.OrthographicCamera;
import scenegraph.ReferenceFrame;
import scenegraph.Scene;
import scenegraph.Transformable;
import scenegraph.Vector3;
import scenegraph.Vertex3d;
import scenegraph.Visual;

import ui.Beady;
import ui.Model;

public class Plane {
	/**
	 * Origin for signed_distance and for the 2D coordinates; moveTo shifts it, and duplicate
	 * shares the same object.
	 */
	public Vertex base;
	/**
	 * Unit length after most constructors, but the head_toward constructors keep it as given, so
	 * distances are only true lengths for a unit input.
	 */
	public Vector3D normal;
	/**
	 * Frame in which the camera position and screen points are asked for in project; it is null
	 * unless a reference constructor was used.
	 */
	ReferenceFrame reference;

	public final Color GROUND_COLOR = new Color(0.55, 0.93, 0.55, 0.2);
	public final Color DRAWING_PLANE_COLOR = new Color(1.0, 1.0, 1.0, 0.5);

	/**
	 * Tolerance shared by parallel, perpendicular, equivalent and contains.
	 */
	private static final double ERROR = 0.001;
	// array of lines that belong to this plane
	Vector lines = new Vector();

	// in-plane x axis of the plane's 2D coordinate system
	Vector3D x_axis;
	// in-plane y axis of the plane's 2D coordinate system
	Vector3D y_axis;


	/**
	 * Transform node that carries the plane and grid visuals; setPosition places it at base and
	 * turns it to the normal.
	 */
	public Transformable planeVehicle;

	Plane() {

	}
	/**
	 * Example: points (0,0,0), (1,0,0) and (0,1,0) give normal (0,0,1), y_axis (1,0,0) and x_axis
	 * = y_axis × normal = (0,-1,0).
	 */
	public Plane(Vertex first, Vertex second, Vertex third) {
		Vector3D a = new Vector3D(first, second);
		Vector3D b = new Vector3D(first, third);
		normal = Vector3D.cross_product(a, b);
		this.base = first;
		normal.normalize();
		reference = null;
		// Both axes are unit length: y along first→second. Collinear points give a zero normal.
		a.normalize();
		x_axis = Vector3D.cross_product(a, normal);
		y_axis = a;

	}

	public Plane(Vertex base, Vector3D normal) {
		this.base = base;
		this.normal = normal;
		this.normal.normalize();
		reference = null;

		planeVehicle = new Transformable();

	}

	Plane(Vertex base, Vector3D normal, ReferenceFrame reference) {
		this.base = base;
		this.normal = normal;
		this.normal.normalize();
		this.reference = reference;
	}

	/**
	 * The axes are unit length only if head_toward is unit length and perpendicular to the normal,
	 * since neither input is normalized here.
	 */
	Plane(Vertex base, Vector3D normal, Vector3D head_toward, ReferenceFrame reference) {
		this.base = base;
		this.normal = normal;
		this.reference = reference;
		x_axis = Vector3D.cross_product(head_toward, normal);
		y_axis = head_toward;

	}

	public Plane(Vertex base, Vector3D normal, Vector3D head_toward) {
		this.base = base;
		this.normal = normal;
		x_axis = Vector3D.cross_product(head_toward, normal);
		y_axis = head_toward;

	}

	/**
	 * Projects the screen point onto the plane along the camera ray, then dots its offset from
	 * base with each axis; z is always 0.
	 */
	public Vector3D project_coords(Point p) {
		Vector3D pos = project(p);
		pos = Vector3D.subtract(pos, base);
		double x = Vector3D.dot_product(x_axis, pos);
		double y = Vector3D.dot_product(y_axis, pos);

		return new Vector3D(x, y, 0.);

	}

	/**
	 * Inverse of project_coords. Example: base at the origin, axes from the three-point example,
	 * x=2, y=3, scale=0.5 gives 1·(0,-1,0)+1.5·(1,0,0) = (1.5,-1,0).
	 */
	public Vertex get_3D_coord_from_2D_coord_of_plane(double x, double y, double scale) {
		Vector3D vec = new Vector3D(0., 0., 0.);
		vec.add(x_axis.multiple(x * scale));
		vec.add(y_axis.multiple(y * scale));
		vec.add(base);
		return new Vertex(vec.x, vec.y, vec.z);

	}



	/**
	 * Swaps each line for its counterpart in hash, keeping the order; a line with no entry in hash
	 * becomes a null element.
	 */
	public void refresh_network(Hashtable hash) {
		Vector revised_lines = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			Line original_line = (Line) lines.elementAt(i);
			Line line = (Line) hash.get(original_line);
			revised_lines.addElement(line);
		}
		lines = revised_lines;
	}



	/**
	 * Shallow copy: base, normal, lines and the visuals are shared rather than cloned, and the
	 * axes and reference are left null.
	 */
	public Plane duplicate() {
		Plane plane = new Plane();
		plane.base = base;
		plane.normal = normal;
		plane.lines = lines;
		plane.planeVehicle = planeVehicle;
		plane.gridVehicle = gridVehicle;
		plane.planeVisual = planeVisual;
		plane.gridVisual = gridVisual;

		return plane;
	}

	/**
	 * For unit normals the cross length is the sine of the angle between them, so the test allows
	 * about 0.057 degrees.
	 */
	public boolean parallel(Plane plane) {
		if (Math.abs(Vector3D.cross_product(normal, plane.normal).length()) < ERROR) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Dividing by vec's length makes the test independent of scale; it is true when vec runs along
	 * the normal, that is, when vec is perpendicular to the plane. A zero vec gives NaN and so
	 * false.
	 */
	public boolean perpendicular(Vector3D vec) {
		if (Math.abs(Vector3D.cross_product(normal, vec).length()/(vec.length())) < ERROR) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same orientation test as parallel, plus the other base must lie within ERROR of this plane.
	 */
	public boolean equivalent(Plane plane) {
		if (Math.abs(Vector3D.cross_product(normal, plane.normal).length()) < ERROR) {
			Vector3D vec = Vertex.subtract(plane.base, base);
			if (Math.abs(Vector3D.dot_product(normal, vec)) < ERROR) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(Vector3D v) {
		Vector3D vec = Vector3D.subtract(v, base);
		if (Math.abs(Vector3D.dot_product(normal, vec)) < ERROR) {
			return true;
		}
		return false;
	}

	/**
	 * Moves from start by the fraction t = d_start/(d_start-d_end) of the edge. Example: distances
	 * 2 and -1 give t = 2/3. Ends at equal distance divide by zero.
	 */
	public Vertex cross_point(Edge edge) {
		double start_to_surface = signed_distance(edge.start);
		double end_to_surface = signed_distance(edge.end);
		double start_to_end = start_to_surface - end_to_surface;
		Vector3D vec = Vector3D.multiply(edge.vector3(), start_to_surface/start_to_end);
		return Vertex.translate(edge.start, vec);
	}

	/**
	 * Going one step along the direction changes the signed distance by the cosine, so stepping
	 * distance/(-cos) reaches the plane. Example: base 3 above the plane with direction -normal
	 * gives cos 1 and a step of 3. A direction parallel to the plane gives cos 0.
	 */
	public Vertex cross_point(Line line) {
		double plane_to_linebase = signed_distance(line.base);
		double cos = -Vector3D.cos(normal, line.direction);
		Vector3D vec = Vector3D.multiply(line.direction, plane_to_linebase/cos);
		return Vertex.translate(line.base, vec);
	}

	/**
	 * Positive on the side the normal points to.
	 */
	public double signed_distance(Vector3D p) {
		return Vector3D.dot_product(normal, Vector3D.subtract(p, base));
	}

	public double distance(Vector3D p) {
		return Math.abs(signed_distance(p));
	}


	// ***** planeVisual *****
	Visual planeVisual;
	Appearance planeAppearance;
	/**
	 * Two triangles covering the square from -1 to 1 in x and z at y=0.
	 */
	int[][] plane_data = new int[][] {{ -1, 0, -1 },
	{ -1, 0, 1}, {1, 0, -1},
	{ -1, 0, 1}, {1, 0, 1},
	{1, 0, -1}
	};
	/**
	 * Static, so every Plane draws the same geometry.
	 */
	static IndexedTriangleArray ground_planeITA;
	static IndexedTriangleArray planeITA;

	// ***** Grid *****
	Transformable gridVehicle;
	Visual gridVisual;
	Appearance gridAppearance;
	/**
	 * Same two-triangle layout over the unit square from 0 to 1.
	 */
	int[][] grid_data = new int[][] {{ 0, 0, 0 },
	{ 0, 0, 1}, {1, 0, 0},
	{ 0, 0, 1}, {1, 0, 1},
	{1, 0, 0}
	};

	// ****** lineArray *****
	LineArray lineArray;
	Visual lineVisual;
	Appearance lineAppearance;

	/**
	 * Builds the visual on first use. It is attached only if a vehicle exists; addToScenegraph
	 * does not attach planeVisual itself, so the filled quad appears only after show.
	 */
	public void show() {


		if (planeVisual == null) {
			createPlaneVisual();
		}
		if (planeVehicle != null) {
			planeVisual.setParent(planeVehicle);
		}

	}

	public void delete() {
		if (planeVehicle != null) {
			planeVehicle.setParent(null);
		}
	}

	/**
	 * The vehicle is created before createPlaneVisual so that setLineArray can parent the grid to
	 * it.
	 */
	public void addToScenegraph(Scene parent) {
		if (planeVehicle == null) {
			planeVehicle = new Transformable();
			createPlaneVisual();
			planeVehicle.setParent(parent);
			setPosition(parent);
		} else {
			planeVehicle.setParent(parent);
			setPosition(parent);
		}
	}

	public void removeFromScenegraph() {
		if (planeVehicle != null) {
			planeVehicle.setParent(null);
		}
	}

	public Transformable getVehicle() {
		return planeVehicle;
	}

	/**
	 * Unlike the Scene overload, this rebuilds the visual on every call; setLineArray detaches the
	 * previous grid first.
	 */
	public void addToScenegraph(Transformable parent) {
		if (planeVehicle == null) {
			planeVehicle = new Transformable();

		}
		planeVehicle.setParent(parent);
		createPlaneVisual();
		setPosition(parent);

	}

	/**
	 * Moves the vehicle to base and passes head and normal as the two orientation vectors, both in
	 * the parent's frame.
	 */
	public void setPosition(ReferenceFrame parent) {

		Vector3 _base = new Vector3(base.x, base.y, base.z);
		planeVehicle.setPosition(_base, parent);


		Vector3D head = getHead();
		Vector3 _head = new Vector3(head.x, head.y, head.z);
		Vector3 _normal = new Vector3(normal.x, normal.y, normal.z);
		planeVehicle.setOrientation(_head, _normal, parent);
	}

	/**
	 * Both candidates are perpendicular to the normal; the longer one avoids a near-zero result.
	 * Example: normal Y gives head0 = 0, so head = Y×X = (0,0,-1). The result is not normalized,
	 * and ties pick head1.
	 */
	public Vector3D getHead() {
		Vector3D x_axis = new Vector3D(Vector3.X_AXIS.x, Vector3.X_AXIS.y, Vector3.X_AXIS.z);
		Vector3D y_axis = new Vector3D(Vector3.Y_AXIS.x, Vector3.Y_AXIS.y, Vector3.Y_AXIS.z);
		Vector3D head0 = Vector3D.cross_product(normal, y_axis);
		Vector3D head1 = Vector3D.cross_product(normal, x_axis);
		Vector3D head;
		if (head0.length() > head1.length()) {
			head = head0;
		} else {
			head = head1;
		}
		return head;
	}

	/**
	 * Replaces the shared static geometry that later createPlaneVisual calls pick up.
	 */
	public void setITA() {
		planeITA = create_planeITA(1);
	}

	private void createPlaneVisual() {
		System.out.println("createPlaneVisual");
		planeVisual = new Visual();
		planeAppearance = new Appearance();
		planeVisual.setFrontFacingAppearance(planeAppearance);
		planeAppearance.setDiffuseColor(GROUND_COLOR);
		// ************* ポリゴンの塗り ************************
		planeAppearance.setFillingStyle(1);
		planeAppearance.setShadingStyle(2);
		// ****** 透明度 **********
		planeAppearance.setOpacity(0.5);

		// Built once and then reused by all instances.
		if (planeITA == null) {
			planeITA = create_planeITA(1);
		}
		planeVisual.setGeometry(planeITA);
		setLineArray();
	}

	/**
	 * Vertices are plane_data scaled by size. Each of the six positions appears twice, once with
	 * an up normal and once with a down normal, so the quad shows from both sides.
	 */
	public IndexedTriangleArray create_planeITA(int size) {
		IndexedTriangleArray planeITA = new IndexedTriangleArray();
		// vertices 0-5 face up, 6-11 are the same positions facing down
		Vertex3d[] planeVertices = new Vertex3d[12];
		for (int i = 0; i < 6; i++) {
			planeVertices[i] = new Vertex3d();
			double vx = (double) plane_data[i][0] * size;
			double vy = (double) plane_data[i][1] * size;
			double vz = (double) plane_data[i][2] * size;

			planeVertices[i].position.set(new Vector3(vx, vy, vz));
			planeVertices[i].normal.set(new Vector3(0, 1.0, 0));
			planeVertices[i].textureCoordinate0.x = 0;
			planeVertices[i].textureCoordinate0.y = 0;

			planeVertices[i + 6] = new Vertex3d();
			planeVertices[i + 6].position.set(new Vector3(vx, vy, vz));
			planeVertices[i + 6].normal.set(new Vector3(0, -1.0, 0));
			planeVertices[i + 6].textureCoordinate0.x = 0;
			planeVertices[i + 6].textureCoordinate0.y = 0;

		}
		// The second triangle set lists 8 before 7 and 11 before 10, reversing the winding so
		// those faces point down.
		int[] planeIndices = new int[]
                                 {0, 1, 2, 3, 4, 5, 6, 8, 7, 9, 11, 10};
		planeITA.setVertices(planeVertices);
		planeITA.setIndices(planeIndices);
		return planeITA;
	}

	/**
	 * Each Edge becomes two consecutive vertices in the LineArray; the 42 grid edges give 84
	 * vertices.
	 */
	void setLineArray() {
		if (lineVisual != null) {
			lineVisual.setParent(null);
		}
		lineVisual = new Visual();
		lineVisual.setParent(planeVehicle);
		lineAppearance = new Appearance();
		lineVisual.setFrontFacingAppearance(lineAppearance);
		lineAppearance.setDiffuseColor(new Color(0.0, 1.0, 0.0));
		lineAppearance.setEmissiveColor(new Color(0.0, 0.0, 0.0));
		lineArray = new LineArray();
		lineVisual.setGeometry(lineArray);
		List lines = getGridLineArray();
		Vertex3d[] vertices = new Vertex3d[lines.size() * 2];
		for (int i = 0; i < lines.size(); i++) {
			Edge edge = (Edge) lines.get(i);
			Vertex v = edge.start;
			v.set_normal();
			vertices[i * 2] = Model.teddyVertex_to_jaliceVertex_static(v, v.get_normal());
			v = edge.end;
			v.set_normal();
			vertices[i * 2 + 1] = Model.teddyVertex_to_jaliceVertex_static(v, v.get_normal());
		}
		lineArray.setVertices(vertices);
	}

	/**
	 * For i from -10 to 10 adds one edge along z and one along x at 0.1 spacing, 21 of each,
	 * covering the same ±1 square as the size-1 quad at height base.y.
	 */
	private List getGridLineArray() {
		List<Edge> gridLines = new ArrayList();
		for (int i = -10; i <= 10; i++) {
			Vertex start = new Vertex( i * 0.1, base.y, -1.0);
			Vertex end = new Vertex( i * 0.1, base.y, 1.0);
			Edge edge = new Edge(start, end);
			gridLines.add(edge);
			start = new Vertex( -1.0, base.y, i * 0.1);
			end = new Vertex(1.0, base.y, i * 0.1);
			edge = new Edge(start, end);
			gridLines.add(edge);
		}
		return gridLines;
	}

	/**
	 * Only changes the model; the vehicle keeps its old position until setPosition is called
	 * again.
	 */
	public void moveTo(Vector3D vec) {
		base.add(vec);
	}

	/**
	 * Orthogonal projection: the line runs along the normal through v.
	 */
	public Vertex project(Vertex v) {
		Line line = new Line(v, normal);
		return cross_point(line);
	}

	public Edge project(Edge edge) {
		Line start_line = new Line(edge.start, normal);
		Vertex new_start = cross_point(start_line);
		Line end_line = new Line(edge.end, normal);
		Vertex new_end = cross_point(end_line);
		return new Edge(new_start, new_end);
	}

	public Vector3D project(Point p) {
		return project(p.x, p.y);
	}

	/**
	 * Ray parameter t = ((base-cam)·n)/((screen-cam)·n), where t=1 is the screen point. Example:
	 * camera (0,0,10), plane z=0, screen point (1,0,9) give t = -10/-1 = 10 and hit (10,0,0). A
	 * ray parallel to the plane has a zero denominator.
	 */
	public Vector3D project(double x, double y) {
		if (Beady.jaliceFrame.camera instanceof OrthographicCamera) {
			return project_parallel(x, y);
		}

		Vector3 _cameraPt = Beady.jaliceFrame.cameraVehicle.getPosition(reference);
		Vector3D cameraPt = new Vector3D(_cameraPt.x, _cameraPt.y, _cameraPt.z);
		Vector3 _screenPt = Beady.jaliceFrame.screen_coords_to_local_coords(x, y, reference);
		Vector3D screenPt = new Vector3D(_screenPt.x, _screenPt.y, _screenPt.z);

		Vector3D cameraToBase = base.subtract2(cameraPt);
		Vector3D cameraToScreen = Vector3D.subtract(screenPt, cameraPt);

		// intersect the ray from the camera through the screen point with the plane
		double t = Vector3D.dot_product(cameraToBase, normal) / Vector3D.dot_product(cameraToScreen, normal);
		return cameraPt.add2(cameraToScreen.multiple(t));
	}

	/**
	 * Same intersection, but the ray starts at the screen point and follows the camera direction,
	 * since an orthographic view has no single eye point.
	 */
	public Vector3D project_parallel(double x, double y) {
		Vector3 _cameraDirection = Beady.jaliceFrame.getCameraDirection(reference);
		Vector3D cameraDirection = new Vector3D(_cameraDirection.x, _cameraDirection.y, _cameraDirection.z);
		Vector3 _screenPt = Beady.jaliceFrame.screen_coords_to_local_coords(x, y, reference);
		Vector3D screenPt = new Vector3D(_screenPt.x, _screenPt.y, _screenPt.z);

		Vector3D screenToBase = base.subtract2(screenPt);
		double t = Vector3D.dot_product(screenToBase, normal) / Vector3D.dot_product(cameraDirection, normal);
		return screenPt.add2(cameraDirection.multiple(t));
	}

	/**
	 * Projects along the normal first, so points off the plane get the coordinates of their foot
	 * point.
	 */
	public Vertex2D get2Dcoordinate(Vertex _v) {
		Vertex v = project(_v);
		Vector3D vec = new Vector3D(base, v);
		double x = Vector3D.dot_product(x_axis, vec);
		double y = Vector3D.dot_product(y_axis, vec);
		return new Vertex2D(x, y);
	}

}
