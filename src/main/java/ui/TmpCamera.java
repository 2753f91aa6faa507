package ui;

import scenegraph.OrthographicCamera;
import scenegraph.Vector3;
import teddy.Vector3D;
import teddy.Vertex;
import teddy.Vertex2D;

/**
 * The camera of a JAliceFrame as it was when this was made: position p, unit forward f, right
 * r = f x up and the unit up u = r x f. Pixels run from the top left of the screen, y down; the
 * screen's half width spans scale world units, one unit ahead of a perspective camera.
 */
public class TmpCamera{
  // half the side of the 512 x 512 pixel screen
  static final double HALF=256;
  final Vector3D p, f, r, u;
  final boolean parallel;
  final double scale;

  public TmpCamera(JAliceFrame frame){
    p=vector(frame.cameraVehicle.getPosition(null));
    f=Vector3D.normalize(vector(frame.cameraVehicle.forward));
    r=Vector3D.normalize(Vector3D.cross_product(f, vector(frame.cameraVehicle.up)));
    u=Vector3D.cross_product(r, f);
    parallel=frame.camera instanceof OrthographicCamera;
    if(parallel) scale=((OrthographicCamera)frame.camera).viewHeight/2;
    else scale=Math.tan(frame.camera.verticalViewAngle/2);
  }

  private static Vector3D vector(Vector3 v){
    return new Vector3D(v.x, v.y, v.z);
  }

  Vector3D screen_point(double x, double y){
    Vector3D point=Vector3D.add(p, Vector3D.multiply(r, (x-HALF)/HALF*scale), Vector3D.multiply(u, (HALF-y)/HALF*scale));
    if(!parallel) point.add(f);
    return point;
  }

  /**
   * The pixel at which the camera sees v; the inverse of JAliceFrame.screen_coords_to_local_coords.
   */
  public Vertex2D local_coords_to_screen_coords(Vertex v){
    Vector3D d=Vector3D.subtract(v, p);
    double depth=parallel ? 1 : Vector3D.dot_product(d, f);
    double sx=Vector3D.dot_product(d, r)/depth/scale;
    double sy=Vector3D.dot_product(d, u)/depth/scale;
    return new Vertex2D(HALF+sx*HALF, HALF-sy*HALF);
  }

  /**
   * True when n points toward the camera.
   */
  public boolean front_facing(Vertex v, Vector3D n){
    Vector3D toward=parallel ? Vector3D.negate(f) : Vector3D.subtract(p, v);
    return Vector3D.dot_product(toward, n) > 0;
  }
}
