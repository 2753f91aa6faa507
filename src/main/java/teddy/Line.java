/*
 * Infinite 3D line stored as a base point and a unit direction, with projection of a point onto it
 * and intersection with a triangle.
 */
package teddy;

public class Line {
    public Vertex base;
    public Vector3D direction;

    Line(){
        base = new Vertex();
        direction = new Vector3D();
    }

    /**
     * Normalizes the given vector in place, so the caller's vector changes too.
     */
    public Line(Vertex _base, Vector3D _direction) {
        base = _base;
        direction = _direction;
        direction.normalize();
    }

    /**
     * Orthogonal projection; t is the signed distance of the foot from base along the unit
     * direction.
     */
    public Vertex get_foot (Vertex v) {
        double t = Vector3D.dot_product(new Vector3D(base,v), direction);
        return Vertex.translate(base, Vector3D.multiply(direction, t));
    }

    /**
     * Intersects the face's plane, then keeps the point only if it lies on the inner side of all
     * three edges relative to the normal; points exactly on an edge count as inside.
     */
    public Vertex get_cross_vertex(Face face){

        Plane plane = new Plane(face.get_vertex(0), face.normal);
        Vertex v = plane.cross_point(this);
        if (v == null) return null;
        for(int i=0;i<3;i++){
            Vertex v0 = face.get_vertex(i);
            Vertex v1 = face.get_vertex(i + 1);
            Vector3D v0_to_v1 = new Vector3D(v0, v1);
            Vector3D v0_to_v = new Vector3D(v0, v);
            if (Vector3D.dot_product(face.normal, Vector3D.cross_product(v0_to_v1, v0_to_v)) < 0) return null;
        }

		return v;
	}
}
