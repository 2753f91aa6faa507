package ui;

import scenegraph.Vector3;
import scenegraph.Vertex3d;
import teddy.Vector3D;
import teddy.Vertex;

public class Model{
  /**
   * A scene vertex at v, with the given normal and v's texture coordinates.
   */
  public static Vertex3d teddyVertex_to_jaliceVertex_static(Vertex v, Vector3D normal){
    Vertex3d vertex=new Vertex3d();
    vertex.position.set(new Vector3(v.x, v.y, v.z));
    vertex.normal.set(new Vector3(normal.x, normal.y, normal.z));
    vertex.textureCoordinate0.x=v.tx;
    vertex.textureCoordinate0.y=v.ty;
    return vertex;
  }
}
