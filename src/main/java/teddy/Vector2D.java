/*
 * Two-dimensional vector arithmetic, also used as the base of Vertex2D for point coordinates; the
 * instance methods change this vector in place, while the static ones return new vectors.
 */
package teddy;

public class Vector2D{
  public double x, y;
  public Vector2D(){
  }

  public Vector2D(double _x, double _y){
    x=_x;
    y=_y;
  }
  /**
   * The vector from v0 to v1, v1 minus v0: from (1, 2) to (4, 6) gives (3, 4).
   */
  public Vector2D(Vector2D v0, Vector2D v1){
    x=v1.x-v0.x;
    y=v1.y-v0.y;
  }
  /**
   * A zero vector is left unchanged.
   */
  public void normalize(){
    double l=length();
    if(l == 0.0) return;
    x/=l;
    y/=l;
  }
  public double length(){
    return Math.sqrt(x*x+y*y);
  }
  public void add(Vector2D v){
    x+=v.x;
    y+=v.y;
  }
  static public Vector2D add(Vector2D u, Vector2D v){
    return new Vector2D(u.x+v.x, u.y+v.y);
  }
  /**
   * Makes a new Vertex2D at this point moved by v; this vector is not changed.
   */
  public Vertex2D add_vector(Vector2D v){
    return new Vertex2D(x+v.x, y+v.y);
  }
  public void multiply(double m){
    x*=m;
    y*=m;
  }
  static public Vector2D multiply(Vector2D v, double m){
    return new Vector2D(v.x*m, v.y*m);
  }
  /**
   * The z component of the 3D cross product, positive when v turns counterclockwise from u.
   */
  static public double cross_product(Vector2D u, Vector2D v){
    return u.x*v.y-u.y*v.x;
  }
  static public double get_angle_PI(Vector2D u, Vector2D v){
    double length=u.length()*v.length();
    // If either vector has zero length, the cosine is taken as 0, so the angle comes out as PI/2.
    double cs=length > 0 ? (u.x*v.x+u.y*v.y)/length : 0;
    // Rounding can push the cosine just past -1 or 1, so it is clamped here, and acos never
    // returns NaN.
    if(cs <= -1) return Math.PI;
    else if(cs >= 1) return 0;
    else return Math.acos(cs);
  }
  static public double distance(double x1, double y1, double x2, double y2){
    return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
  }
}
