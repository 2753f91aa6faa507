/*
 * Checks PNsubdivision. One round splits each triangle of a closed tetrahedron into four, puts the
 * new vertices on the PN curve and carries the seam-sharp flags onto the marked edge. It also runs
 * repeated rounds, a round on an open octahedron, and the masks of the position rules.
 */
package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PNsubdivisionTest{
  /**
   * Meant for closed meshes only: every edge must have a face on both sides.
   */
  static void assert_closed_and_consistent(Polyhedron p, int vertices, int edges, int faces){
    assertEquals(vertices, p.vertices.size());
    assertEquals(edges, p.edges.size());
    assertEquals(faces, p.faces.size());
    assertEquals("", Meshes.consistency_report(p));
    for(Edge e: p.edges){
      assertNotNull(e.left_face);
      assertNotNull(e.right_face);
    }
  }

  static Vertex find(Polyhedron p, Vector3D position){
    for(Vertex v: p.vertices) if(Vertex.distance(v, position) < 1e-9) return v;
    return null;
  }

  @Test
  public void subdivides_each_triangle_into_four_with_mid_vertices_on_the_pn_curve(){
    Polyhedron tetrahedron=Meshes.tetrahedron();
    Edge marked=tetrahedron.edges(0);
    marked.seam=true;
    marked.sharp=true;
    List<Vertex> on_curve=new ArrayList<Vertex>();
    for(Edge e: tetrahedron.edges){
      on_curve.add(PNsubdivision.calculate_position(e.mid_vertex(), e));
      // Off the sharp edge, the curve bulges out of the flat midpoint along the vertex normals.
      if(e != marked) assertTrue(on_curve.get(on_curve.size()-1).length() > e.mid_vertex().length()+0.1);
    }

    PNsubdivision.subdivide(tetrahedron);

    // 4 corners plus 6 edge midpoints make 10 vertices. Each old edge becomes 2 and each triangle
    // adds 3 inner edges, so 12 + 12 = 24 edges and 4 * 4 = 16 faces.
    assert_closed_and_consistent(tetrahedron, 10, 24, 16);
    for(int i=0; i<on_curve.size(); i++){
      Vertex mid=find(tetrahedron, on_curve.get(i));
      assertNotNull(mid);
      int flagged=0;
      for(Edge e: mid.edges) if(e.seam && e.sharp) flagged++;
      // Only the vertex made from edge 0 sits on seam-sharp edges, two of them.
      assertEquals(i == 0 ? 2 : 0, flagged);
    }
  }

  @Test
  public void subdivides_twice_and_after_a_face_is_removed(){
    Polyhedron twice=Meshes.tetrahedron();
    PNsubdivision.subdivide(twice);
    PNsubdivision.subdivide(twice);
    // Second round: 10 + 24 = 34 vertices, 24 * 2 + 16 * 3 = 96 edges and 16 * 4 = 64 faces.
    assert_closed_and_consistent(twice, 34, 96, 64);

    Polyhedron open=Meshes.octahedron();
    open.remove(open.faces(0));
    PNsubdivision.subdivide(open);
    // All 12 edges survive the removal and each gains a midpoint, giving 24 halves plus 3 inner
    // edges per remaining face.
    assertEquals(6+12, open.vertices.size());
    assertEquals(24+3*7, open.edges.size());
    assertEquals(28, open.faces.size());
    assertEquals("", Meshes.consistency_report(open));
  }

  @Test
  public void position_rules_apply_their_masks(){
    Vertex v=new Vertex(8, 0, 0);
    Vertex[] w={new Vertex(0, 0, 0), new Vertex(0, 8, 0), new Vertex(0, 0, 16)};
    Edge[] e={new Edge(v, w[0]), new Edge(v, w[1]), new Edge(w[2], v)};
    // 5/8 of the vertex and 3/8 of the mean of its neighbours
    assertFalse(PNsubdivision.is_crease_vertex(v));
    // The neighbour mean is (0, 8/3, 16/3), so 5/8 * (8, 0, 0) + 3/8 * mean = (5, 0, 0) + (0, 1,
    // 2).
    Meshes.assert_at(5, 1, 2, PNsubdivision.get_new_position(v));
    // on a crease, 6/8 of the vertex and 1/8 of each neighbour along a sharp edge
    e[1].sharp=e[2].sharp=true;
    assertTrue(PNsubdivision.is_crease_vertex(v));
    // (6, 0, 0) plus 1/8 of (0, 8, 0) and 1/8 of (0, 0, 16) gives (6, 1, 2); e[2] points into v,
    // so edge direction does not matter.
    Meshes.assert_at(6, 1, 2, PNsubdivision.get_new_position(v));
    // three sharp edges share the 2/8 evenly
    e[0].sharp=true;
    // Each sharp neighbour gets 2/24: (0, 8, 0)/12 + (0, 0, 16)/12 = (0, 2/3, 4/3).
    Meshes.assert_at(6, 2/3.0, 4/3.0, PNsubdivision.get_new_position(v));
    v.fixed=true;
    Meshes.assert_at(v.x, v.y, v.z, PNsubdivision.get_new_position(v));

    double[][] vs={{0, 0, 0}, {8, 0, 0}, {0, 8, 0}, {8, -8, 8}};
    Polyhedron rhombus=new Polyhedron(vs, new int[]{0, 1, 2, 1, 0, 3});
    Edge shared=rhombus.vertices(0).get_common_edge(rhombus.vertices(1));
    // 3/8 per end and 1/8 per opposite vertex; the midpoint on a sharp edge
    Meshes.assert_at(4, 0, 1, PNsubdivision.get_new_position(null, shared));
    shared.sharp=true;
    Meshes.assert_at(4, 0, 0, PNsubdivision.get_new_position(null, shared));
  }

  @Test
  public void pn_positions_keep_vertices_and_flat_faces_and_project_onto_them(){
    Polyhedron flat=Meshes.grid(2, false);
    Face face=flat.faces(0);
    Vertex corner=face.get_vertex(1);
    assertTrue(PNsubdivision.calculate_position(corner, corner) == corner);
    Meshes.assert_at(corner.x, corner.y, corner.z, PNsubdivision.calculate_position(new Vertex(corner), face));
    // On a flat face a point above it drops straight back onto the plane; (0.5, 0.25) lies inside
    // face 0, the triangle 0, 1, 3.
    Meshes.assert_at(0.5, 0.25, 0, PNsubdivision.calculate_position(new Vertex(0.5, 0.25, 3), face));
    Meshes.assert_at(0.25, 0.25, 0, PNsubdivision.calculate_position(new Vertex(0.25, 0.25, 0), face.edges[2]));
    // An element that is neither a vertex, an edge nor a face gives null.
    assertTrue(PNsubdivision.calculate_position(corner, "no element") == null);
  }
}
