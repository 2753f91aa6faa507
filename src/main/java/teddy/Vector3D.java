/*
 * Provides a mutable 3D vector with public x, y, z fields. Void methods change this vector in
 * place, while the static and copying forms return new vectors. The angle helpers build on cos and
 * sin taken from the dot and cross products. The signed-angle methods use a normal to decide the
 * turning direction.
 */
package teddy;

public class Vector3D{
  public double x, y, z;
  public Vector3D(){
  }

  public Vector3D(double _x, double _y, double _z){
    x=_x;
    y=_y;
    z=_z;
  }
  public Vector3D(Vector3D v){
    x=v.x;
    y=v.y;
    z=v.z;
  }
  /**
   * Stores v1 - v0, the vector pointing from v0 to v1.
   */
  public Vector3D(Vector3D v0, Vector3D v1){
    x=v1.x-v0.x;
    y=v1.y-v0.y;
    z=v1.z-v0.z;
  }
  /**
   * A zero-length input returns a new zero vector instead of dividing by zero; the instance form
   * below leaves the vector unchanged in that case.
   */
  public static Vector3D normalize(Vector3D v){
    double l=v.length();
    if(l == 0.0) return new Vector3D();
    return new Vector3D(v.x/l, v.y/l, v.z/l);
  }
  public void normalize(){
    double l=length();
    if(l == 0.0) return;
    x/=l;
    y/=l;
    z/=l;
  }
  public void negate(){
    x*=-1;
    y*=-1;
    z*=-1;
  }
  public static Vector3D negate(Vector3D v){
    return new Vector3D(-v.x, -v.y, -v.z);
  }
  public double length(){
    return Math.sqrt(x*x+y*y+z*z);
  }
  static public Vertex add_vertex(Vector3D u, Vector3D v){
    return new Vertex(u.x+v.x, u.y+v.y, u.z+v.z);
  }
  static public Vector3D add(Vector3D u, Vector3D v){
    return new Vector3D(u.x+v.x, u.y+v.y, u.z+v.z);
  }
  static public Vector3D add(Vector3D u, Vector3D v, Vector3D w){
    return new Vector3D(u.x+v.x+w.x, u.y+v.y+w.y, u.z+v.z+w.z);
  }
  static public Vector3D add(Vector3D u, Vector3D v, Vector3D w, Vector3D x){
    return new Vector3D(u.x+v.x+w.x+x.x, u.y+v.y+w.y+x.y, u.z+v.z+w.z+x.z);
  }
  public void add(Vector3D v){
    x+=v.x;
    y+=v.y;
    z+=v.z;
  }
  public Vector3D add2(Vector3D v){
    return new Vector3D(x+v.x, y+v.y, z+v.z);
  }
  static public Vector3D subtract(Vector3D u, Vector3D v){
    return new Vector3D(u.x-v.x, u.y-v.y, u.z-v.z);
  }
  public void subtract(Vector3D v){
    x-=v.x;
    y-=v.y;
    z-=v.z;
  }

  public Vector3D subtract2(Vector3D v){
    return new Vector3D(x-v.x, y-v.y, z-v.z);
  }
  static public Vector3D multiply(Vector3D v, double m){
    return new Vector3D(v.x*m, v.y*m, v.z*m);
  }
  public void multiply(double m){
    x*=m;
    y*=m;
    z*=m;
  }
  /**
   * Unlike multiply(double), which scales in place, this returns a scaled copy and leaves this
   * vector untouched.
   */
  public Vector3D multiple(double m){
    return new Vector3D(x*m, y*m, z*m);
  }
  public Vector3D copy(){
    return new Vector3D(x, y, z);
  }
  static public double dot_product(Vector3D u, Vector3D v){
    return u.x*v.x+u.y*v.y+u.z*v.z;
  }
  public double dot_product(Vector3D vec){
    return dot_product(this, vec);
  }
  /**
   * Returns 0 when either vector has zero length, so degenerate input reads as perpendicular.
   */
  static public double cos(Vector3D u, Vector3D v){
    double length=u.length()*v.length();
    if(length > 0) return dot_product(u, v)/length;
    else return 0;
  }
  public double cos(Vector3D vec){
    return cos(this, vec);
  }
  static public Vector3D cross_product(Vector3D u, Vector3D v){
    double _x=u.y*v.z-u.z*v.y;
    double _y=u.z*v.x-u.x*v.z;
    double _z=u.x*v.y-u.y*v.x;
    return new Vector3D(_x, _y, _z);
  }
  public Vector3D cross_product(Vector3D vec){
    return cross_product(this, vec);
  }
  /**
   * The cross product length is never negative, so this gives the unsigned sine in [0, 1];
   * get_angle_360 adds the sign using a normal.
   */
  static public double sin(Vector3D u, Vector3D v){
    double length=u.length()*v.length();
    if(length > 0) return cross_product(u, v).length()/length;
    else return 0;
  }
  public double sin(Vector3D vec){
    return sin(this, vec);
  }
  /**
   * Clamps cos to [-1, 1] first, because rounding can push it slightly outside that range, where
   * Math.acos would return NaN.
   */
  static public double get_angle_PI(Vector3D u, Vector3D v){
    double cs=cos(u, v);
    if(cs <= -1) return Math.PI;
    else if(cs >= 1) return 0;
    else return Math.acos(cs);
  }
  public double get_relative_angle(Vector3D vec){
    return get_angle_PI(this, vec);
  }
  // 右手系の角度
  static public double get_angle_360(Vector3D u, Vector3D v, Vector3D normal){
    // Returns degrees in [0, 360), signed by whether u x v points along normal. Because atan only
    // covers -90..90, cos < 0 adds 180 and negative results wrap by 360. For example, cos -0.5 and
    // sin 0.866 give -60, then 120; cos 0.5 and sin -0.866 give -60, then 300.
    double cos=cos(u, v);
    double sin=sin(u, v);
    if(dot_product(cross_product(u, v), normal) < 0) sin=-sin;
    if(cos == 0){
      if(sin > 0) return 90;
      else return 270;
    }
    else if(sin == 0){
      if(cos > 0) return 0;
      else return 180;
    }
    else{
      double angle=180*Math.atan(sin/cos)/Math.PI;
      if(cos < 0){
        angle+=180;
      }
      if(angle < 0) angle+=360;
      return angle;
    }
  }
  /**
   * Maps angles in (180, 360) to negatives, so 270 becomes -90 while 180 itself stays 180.
   */
  static public double get_angle_signed_180(Vector3D u, Vector3D v, Vector3D normal){
    double angle=get_angle_360(u, v, normal);
    if(angle > 180) return angle-360;
    return angle;
  }
  static public Vector3D interpolate(Vector3D start, Vector3D end, double t){
    return new Vector3D(start.x*(1-t)+end.x*t, start.y*(1-t)+end.y*t, start.z*(1-t)+end.z*t);
  }

  static public double distance(double x1, double y1, double z1, double x2, double y2, double z2){
    return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)+(z2-z1)*(z2-z1));
  }
  /**
   * Computes vec*cos + (normal x vec)*sin. This is a true rotation about normal only when normal
   * is unit length and vec is perpendicular to it.
   */
  static public Vector3D rotate(Vector3D vec, Vector3D normal, double radian){
    Vector3D vx=vec;
    Vector3D vy=cross_product(normal, vx);
    return add(multiply(vx, Math.cos(radian)), multiply(vy, Math.sin(radian)));
  }
  static public Vector3D rotate(Vector3D vec, Vector3D normal, double cos, double sin){
    Vector3D vx=vec;
    Vector3D vy=cross_product(normal, vx);
    return add(multiply(vx, cos), multiply(vy, sin));
  }
  /**
   * Uses the same quadrant logic as get_angle_360 but returns radians in [0, 2*PI).
   */
  static public double get_angle_2PI(Vector3D u, Vector3D v, Vector3D normal){
    double cos=cos(u, v);
    double sin=sin(u, v);
    if(dot_product(cross_product(u, v), normal) < 0) sin=-sin;
    if(cos == 0){
      if(sin > 0) return Math.PI/2;
      else return 3*Math.PI/2;
    }
    else if(sin == 0){
      if(cos > 0) return 0;
      else return Math.PI;
    }
    else{
      double angle=Math.atan(sin/cos);
      if(cos < 0){
        angle+=Math.PI;
      }
      if(angle < 0) angle+=2*Math.PI;
      return angle;
    }
  }
  /**
   * Treats vectors as parallel when the unsigned sine is under 0.01, about 0.57 degrees; a
   * zero-length vector makes sin 0 and so counts as parallel.
   */
  public boolean parallel(Vector3D v){
    double sin=sin(v);
    if(sin < 0.01 && sin > -0.01) return true;
    return false;
  }
  public String print(){
    return "("+x+", "+y+", "+z+")";
  }
}
