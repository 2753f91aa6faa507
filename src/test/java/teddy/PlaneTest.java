/*
 * Checks Plane geometry on the plane z = 0 and how screen pixels project through the perspective
 * and parallel camera of the static Beady.jaliceFrame. Also checks camera-based texture
 * coordinates, and a plane's visuals as it joins and leaves a scene graph.
 */
package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

import scenegraph.IndexedTriangleArray;
import scenegraph.LineArray;
import scenegraph.OrthographicCamera;
import scenegraph.Scene;
import scenegraph.Transformable;
import ui.Beady;
import ui.TmpCamera;

public class PlaneTest{
  static Plane ground(){
    return new Plane(new Vertex(0, 0, 0), new Vertex(1, 0, 0), new Vertex(0, 1, 0));
  }

  @Test
  public void projects_crosses_and_compares_planes(){
    Plane plane=ground();
    Meshes.assert_at(0, 0, 1, plane.normal);
    Vertex p=new Vertex(2, 3, 5);
    Meshes.assert_at(2, 3, 0, plane.project(p));
    Edge shadow=plane.project(new Edge(p, new Vertex(-1, 0, -4)));
    Meshes.assert_at(-1, 0, 0, shadow.end);
    // 2 above and 1 below: the crossing lies 2/3 of the way along
    Meshes.assert_at(2, 0, 0, plane.cross_point(new Edge(new Vertex(0, 0, 2), new Vertex(3, 0, -1))));
    // The line from (1, 1, 4) along (1, 0, -2) reaches z = 0 after 2 steps, at (3, 1, 0).
    Meshes.assert_at(3, 1, 0, plane.cross_point(new Line(new Vertex(1, 1, 4), new Vector3D(1, 0, -2))));
    // Below the plane, against its normal, signed_distance is negative; distance is its size.
    assertEquals(-3, plane.signed_distance(new Vector3D(1, 1, -3)), 1e-12);
    assertEquals(3, plane.distance(new Vector3D(1, 1, -3)), 1e-12);

    // Opposite normals still count as parallel, and equivalent planes may face either way.
    assertTrue(plane.parallel(new Plane(new Vertex(0, 0, 7), new Vector3D(0, 0, -5))));
    assertFalse(plane.parallel(new Plane(new Vertex(0, 0, 0), new Vector3D(1, 0, 1))));
    // perpendicular holds for a vector along the normal, which is at right angles to the plane.
    assertTrue(plane.perpendicular(new Vector3D(0, 0, 3)));
    assertFalse(plane.perpendicular(new Vector3D(1, 0, 0)));
    assertTrue(plane.equivalent(new Plane(new Vertex(5, 5, 0), new Vector3D(0, 0, -1))));
    assertFalse(plane.equivalent(new Plane(new Vertex(5, 5, 1), new Vector3D(0, 0, -1))));
    assertTrue(plane.contains(new Vector3D(3, 4, 0.0001)));
    assertFalse(plane.contains(new Vector3D(3, 4, 0.1)));

    Vertex2D uv=plane.get2Dcoordinate(p);
    // The first 2D coordinate is -y and the second is x; mapping back gives p's foot (2, 3, 0) on
    // the plane.
    assertEquals(-3, uv.x, 1e-12);
    assertEquals(2, uv.y, 1e-12);
    Meshes.assert_at(2, 3, 0, plane.get_3D_coord_from_2D_coord_of_plane(uv.x, uv.y, 1));
  }

  @Test
  public void projects_screen_points_through_the_perspective_and_the_parallel_camera(){
    Plane plane=ground();
    double t=Math.tan(Beady.jaliceFrame.camera.verticalViewAngle/2);
    // The camera sits 5 above the plane, so a pixel at the screen's edge lands 5*t away.
    Meshes.assert_at(0, 0, 0, plane.project(256, 256));
    // Pixel x 512 is one half width to the right, (512 - 256)/256 = 1, and right is f x up = (1,
    // 0, 0), so the ray passes t off axis one unit ahead and 5t at the plane.
    Meshes.assert_at(5*t, 0, 0, plane.project(512, 256));
    Meshes.assert_at(0, 5*t, 0, plane.project(new Point(256, 0)));
    // project_coords maps the top centre pixel to -x, where project gives +y.
    Meshes.assert_at(-5*t, 0, 0, plane.project_coords(new Point(256, 0)));

    OrthographicCamera parallel=new OrthographicCamera();
    Beady.jaliceFrame.camera=parallel;
    try{
      double s=parallel.viewHeight/2;
      Meshes.assert_at(s, 0, 0, plane.project(512, 256));
      // Row 384 is 128 below the centre, (256 - 384)/256 = -0.5, so the point lies -s/2 along y.
      Meshes.assert_at(0, -s/2, 0, plane.project(256, 384));
      Plane tilted=new Plane(new Vertex(0, 0, 0), new Vector3D(1, 0, 1));
      // The parallel ray from (s, 0, 5) runs down -z until x + z = 0, which it reaches at z = -s.
      Meshes.assert_at(s, 0, -s, tilted.project_parallel(512, 256));
    }finally{
      Beady.jaliceFrame.camera=new scenegraph.Camera();
    }
  }

  @Test
  public void texture_coordinates_are_the_pixels_the_camera_sees(){
    TmpCamera camera=new TmpCamera(Beady.jaliceFrame);
    Polyhedron grid=Meshes.grid(3, false);
    grid.apply_texture_coord(camera);
    // Feeding back (tx, -ty) lands each vertex on itself, so ty holds the negated pixel row.
    for(Vertex v: grid.vertices) Meshes.assert_at(v.x, v.y, v.z, ground().project(v.tx, -v.ty));
    assertEquals(256, grid.vertices(0).tx, 1e-9);
    assertEquals(-256, grid.vertices(0).ty, 1e-9);

    // Seen from behind, x is mirrored about 512.
    int[] is=Meshes.grid_triangles(3);
    // Swapping two corners reverses each triangle's winding, so its faces point to -z, away from
    // the camera.
    for(int i=0; i<is.length; i+=3){
      int swap=is[i];
      is[i]=is[i+1];
      is[i+1]=swap;
    }
    Polyhedron back=new Polyhedron(Meshes.grid_vertices(3, false), is);
    back.apply_texture_coord(camera);
    for(int i=0; i<9; i++){
      assertEquals(512-grid.vertices(i).tx, back.vertices(i).tx, 1e-9);
      assertEquals(grid.vertices(i).ty, back.vertices(i).ty, 1e-9);
    }
  }

  static void assert_shown_under(Transformable vehicle, Plane plane){
    assertTrue(plane.planeVisual.parent == vehicle);
    assertEquals(12, ((IndexedTriangleArray)plane.planeVisual.geometry).indices.length);
    assertTrue(plane.lineVisual.parent == vehicle);
    assertEquals(84, ((LineArray)plane.lineVisual.geometry).vertices.length);
  }

  @Test
  public void a_plane_in_the_scene_shows_with_its_grid_and_leaves_it(){
    for(Plane plane: new Plane[]{ground(), new Plane(new Vertex(0, 1, 0), new Vector3D(0, 1, 0))}){
      Scene scene=new Scene();
      plane.addToScenegraph(scene);
      plane.show();
      Transformable vehicle=plane.getVehicle();
      assertTrue(vehicle.parent == scene);
      assertEquals(plane.base.y, vehicle.getPosition(scene).y, 0);
      assert_shown_under(vehicle, plane);
      plane.delete();
      assertTrue(vehicle.parent == null);
    }

    Transformable parent=new Transformable();
    Plane plane=new Plane(new Vertex(1, 2, 3), new Vector3D(0, 1, 0));
    plane.addToScenegraph(parent);
    plane.show();
    assertTrue(plane.getVehicle().parent == parent);
    assert_shown_under(plane.getVehicle(), plane);
    // Under another parent the position is read relative to that parent, and z matches the base's
    // 3.
    assertEquals(3, plane.getVehicle().getPosition(parent).z, 0);
    assertEquals(0, Vector3D.dot_product(plane.getHead(), plane.normal), 1e-12);
    assertEquals(1, plane.getHead().length(), 1e-12);
    plane.removeFromScenegraph();
    assertTrue(plane.getVehicle().parent == null);

    Plane copy=plane.duplicate();
    copy.moveTo(new Vector3D(1, 0, 0));
    // After copy.moveTo((1, 0, 0)), the original's base reads (2, 2, 3), one unit along x from (1,
    // 2, 3), and the two planes share one vehicle.
    Meshes.assert_at(2, 2, 3, plane.base);
    assertTrue(copy.getVehicle() == plane.getVehicle());
    assertEquals(2, plane.create_planeITA(2).vertices[4].position.x, 0);
  }
}
