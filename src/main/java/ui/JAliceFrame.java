package ui;

import scenegraph.Camera;
import scenegraph.ReferenceFrame;
import scenegraph.Transformable;
import scenegraph.Vector3;
import teddy.Vector3D;

/**
 * The 3D view: a camera carried by cameraVehicle, looking along the vehicle's forward with its up,
 * onto a screen of 512 x 512 pixels. By default a perspective camera at
 * (0, 0, 5) looks down -z with +y up. Positions are world coordinates, so the reference frames
 * passed in are not used.
 */
public class JAliceFrame{
  public Camera camera=new Camera();
  public Transformable cameraVehicle=new Transformable();

  public JAliceFrame(){
    cameraVehicle.setPosition(new Vector3(0, 0, 5), null);
    cameraVehicle.setOrientation(new Vector3(0, 0, -1), new Vector3(0, 1, 0), null);
  }

  /**
   * The point that shows pixel (x, y): on the plane one unit ahead of the camera for a perspective
   * view, on the plane through the camera for a parallel one.
   */
  public Vector3 screen_coords_to_local_coords(double x, double y, ReferenceFrame reference){
    Vector3D v=new TmpCamera(this).screen_point(x, y);
    return new Vector3(v.x, v.y, v.z);
  }

  public Vector3 getCameraDirection(ReferenceFrame reference){
    return cameraVehicle.forward;
  }
}
