/*
 * Checks the vector angle and rotation helpers, then the per-vertex and per-edge queries on small
 * grids: vertex normals at a fold marked sharp, seam counts, the clockwise walk of edges around a
 * vertex, and an edge's distances to points, its shared faces and its neighbours.
 */
package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class VectorVertexEdgeTest{
  @Test
  public void angles_rotation_and_parallel_vectors(){
    Vector3D x=new Vector3D(1, 0, 0), z=new Vector3D(0, 0, 1);
    Vector3D v=new Vector3D(-0.5, -Math.sqrt(3)/2, 0);
    // Angles run from the first vector to the second about the third as axis: v lies 240° round +z
    // but 120° round -z; get_angle_2PI gives the same turn as 4π/3, and the signed form maps it to
    // -120.
    assertEquals(240, Vector3D.get_angle_360(x, v, z), 1e-9);
    assertEquals(120, Vector3D.get_angle_360(x, v, Vector3D.negate(z)), 1e-9);
    assertEquals(270, Vector3D.get_angle_360(x, new Vector3D(0, -2, 0), z), 0);
    assertEquals(4*Math.PI/3, Vector3D.get_angle_2PI(x, v, z), 1e-9);
    assertEquals(-120, Vector3D.get_angle_signed_180(x, v, z), 1e-9);
    // An exactly opposite vector comes out as +180, not -180.
    assertEquals(180, Vector3D.get_angle_signed_180(x, new Vector3D(-3, 0, 0), z), 0);
    Meshes.assert_at(0, 1, 0, Vector3D.rotate(x, z, Math.PI/2));
    // parallel allows a small tolerance and also counts opposite directions.
    assertTrue(x.parallel(new Vector3D(-2, 0.001, 0)));
    assertFalse(x.parallel(new Vector3D(1, 1, 0)));
  }

  @Test
  public void vertex_normals_seams_and_the_walk_around_a_vertex(){
    // On the grid folded along x = 1, the fold edges through vertex 4 are sharp.
    Polyhedron grid=Meshes.grid(3, true);
    Vertex middle=grid.vertices(4);
    Edge fold0=middle.get_common_edge(grid.vertices(1)), fold1=middle.get_common_edge(grid.vertices(7));
    fold0.set_sharp();
    fold1.set_sharp(true);
    assertTrue(middle.on_sharp());
    // The normal at the fold vertex bisects the two face normals (0, 0, 1) and (-1, 0, 0).
    assertEquals(1, Vector3D.cos(middle.normal, new Vector3D(-1, 0, 1)), 1e-9);
    Meshes.assert_at(0, 0, 1, middle.get_sharp_normal(fold0.left_face));
    Meshes.assert_at(-1, 0, 0, middle.get_sharp_normal(fold0.right_face));
    // Off any sharp edge the vertex's plain normal object itself is returned.
    assertTrue(grid.vertices(0).get_sharp_normal(grid.faces(0)) == grid.vertices(0).normal);

    fold0.seam=true;
    assertTrue(middle.on_seam() && !grid.vertices(0).on_seam());
    // Only fold0 is a seam, so the count is 1 even though fold1 is sharp too.
    assertEquals(1, middle.get_seam_edge_size());
    assertTrue(middle.get_seam_edge() == fold0);

    // An inner vertex is walked all the way round, each step to the next edge of a shared face.
    List sorted=middle.get_edges_sorted_clockwise(fold0);
    // The six edges at the inner vertex come back with the start edge last, and each neighbouring
    // pair, wrapping round, shares a face.
    assertEquals(6, sorted.size());
    assertTrue(sorted.get(5) == fold0);
    for(int i=0; i<6; i++){
      assertTrue(((Edge)sorted.get(i)).get_common_face((Edge)sorted.get((i+1)%6)) != null);
    }
    // A walk from a border vertex stops at the border.
    Vertex corner=grid.vertices(0);
    // From the corner the walk meets the border after two edges.
    assertEquals(2, corner.get_edges_sorted_clockwise(corner.get_common_edge(grid.vertices(1))).size());
  }

  @Test
  public void edge_distances_and_neighbours(){
    Polyhedron grid=Meshes.grid(2, false);
    Edge edge=grid.vertices(0).get_common_edge(grid.vertices(3));
    Vertex beyond=new Vertex(2, 3, 0);
    // The edge runs from (0, 0, 0) to (1, 1, 0), so (2, 3, 0) is |2 − 3|/√2 = √0.5 from its line;
    // the foot lies past (1, 1, 0), so the segment distance is to that end, √(1 + 4) = √5.
    assertEquals(Math.sqrt(0.5), edge.distance_as_line(beyond), 1e-12);
    assertEquals(Math.sqrt(5), edge.distance_as_a_segment(beyond), 1e-12);
    assertEquals(1, edge.distance_as_a_segment(new Vertex(0.5, 0.5, 1)), 1e-12);
    assertTrue(edge.on_edge(new Vertex(0.5, 0.5, 0)) && edge.on_edge(edge.start));
    assertFalse(edge.on_edge(beyond));
    Edge side=grid.vertices(0).get_common_edge(grid.vertices(1));
    // The diagonal and the side leaving vertex 0 meet in face 0.
    assertTrue(edge.get_common_face(side) == grid.faces(0));
    assertEquals(4, edge.get_connect_edges().size());
  }
}
