// Stand-in for the scenegraph 3D renderer, which is not rebuilt here: it stores what it is given
// and draws nothing.
package scenegraph;

public class Vector3{
  public static final Vector3 X_AXIS=new Vector3(1, 0, 0);
  public static final Vector3 Y_AXIS=new Vector3(0, 1, 0);
  public double x, y, z;

  public Vector3(){
  }
  public Vector3(double x, double y, double z){
    this.x=x;
    this.y=y;
    this.z=z;
  }
  public void set(Vector3 v){
    x=v.x;
    y=v.y;
    z=v.z;
  }
}
