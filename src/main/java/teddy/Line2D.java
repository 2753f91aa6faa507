/*
 * Infinite 2D line defined by a base point and a direction, with intersection of two such lines.
 */
package teddy;

public class Line2D {
	Vertex2D base;
	Vector2D direction;
	public Line2D(Vertex2D _base, Vector2D _direction) {
		base= _base;
        direction = _direction;
    }
	
	/**
	 * Solves v0 + t·v1 = u0 + s·u1 using the inverse of the 2x2 system; a zero determinant means
	 * parallel directions and returns null. Only t is used to build the point.
	 */
	public static Vertex2D cross_point(Line2D v, Line2D u)
	{
		Vector2D v0= v.base;
		Vector2D v1= v.direction;
		Vector2D u0= u.base;
		Vector2D u1= u.direction;
		
		double a= v1.x;
		double b= -u1.x;
		double c= v1.y;
		double d= -u1.y;
		double e = u0.x-v0.x;
		double f = u0.y-v0.y;

		double det= a*d - b*c;
		if (det==0) {
		    return null;
		} 
		
		double _a= d/det;
		double _b= -b/det;
		double _c= -c/det;
		double _d= a/det;
	  
		double t= _a*e + _b*f;
		double s= _c*e + _d*f;
		double x= v0.x + v1.x*t;
		double y= v0.y + v1.y*t;
		
		return new Vertex2D(x, y);
	}
	
}
