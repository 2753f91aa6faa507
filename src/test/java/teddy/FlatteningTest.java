/*
 * Checks flatten_ARAPflattenig on the 3 x 3 grid bent at a right angle, with USE_UMFPACK both on
 * and off, that each edge's texture-space length matches its 3D length. Also checks
 * flatten_ARAPflattenig2 on a flat 5 x 5 grid with face 10 and vertices 0 and 24 pinned.
 */
package teddy;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class FlatteningTest{
  static double flat_length(Edge e){
    return Math.hypot(e.end.tx-e.start.tx, e.end.ty-e.start.ty);
  }

  @Test
  public void bent_grid_unbends_keeping_every_edge_length_on_both_solver_paths(){
    for(boolean umfpack: new boolean[]{true, false}){
      Flattening.USE_UMFPACK=umfpack;
      try{
        Polyhedron grid=Meshes.grid(3, true);
        Flattening.flatten_ARAPflattenig(grid);
        for(Edge e: grid.edges) assertEquals(e.length(), flat_length(e), 1e-6);
      }finally{
        Flattening.USE_UMFPACK=true;
      }
    }
  }

  @Test
  public void pinned_face_corners_go_50_from_its_centre_and_pinned_vertices_300_from_theirs(){
    Polyhedron grid=Meshes.grid(5, false);
    Face face=grid.faces(10);
    Flattening.flatten_ARAPflattenig2(grid, face, List.of(grid.vertices(0), grid.vertices(24)));

    // The corners lie on a circle of radius 50, the circumcircle of their triangle: abc / (4 area).
    Vertex a=face.get_vertex(0), b=face.get_vertex(1), c=face.get_vertex(2);
    double ab=Math.hypot(b.tx-a.tx, b.ty-a.ty), bc=Math.hypot(c.tx-b.tx, c.ty-b.ty), ca=Math.hypot(a.tx-c.tx, a.ty-c.ty);
    double area=Math.abs((b.tx-a.tx)*(c.ty-a.ty)-(b.ty-a.ty)*(c.tx-a.tx))/2;
    assertEquals(50, ab*bc*ca/(4*area), 1e-3);
    Vertex first=grid.vertices(0), last=grid.vertices(24);
    // Vertices 0 and 24 are opposite corners of the grid, so 600 apart matches each lying 300 from
    // their centre.
    assertEquals(600, Math.hypot(last.tx-first.tx, last.ty-first.ty), 1e-3);
  }
}
