/*
 * Builds small meshes from coordinate arrays, face index lists and edge rings, and checks their
 * counts, face and vertex normals, areas and the left and right face links of each edge, which the
 * consistency checks must find empty on closed meshes. Later tests copy meshes with and without
 * old-to-new maps, delete faces and whole meshes, move and scale them, splice edges into a face,
 * cast rays through faces and merge repeated points.
 */
package teddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PolyhedronTest{
  @Test
  public void builds_a_closed_mesh_from_arrays_with_shared_edges_and_outward_normals(){
    Polyhedron tetrahedron=Meshes.tetrahedron();
    assertEquals(4, tetrahedron.vertices.size());
    assertEquals(6, tetrahedron.edges.size());
    assertEquals(4, tetrahedron.faces.size());
    for(Edge e: tetrahedron.edges){
      // Every edge joins two different faces and both of them list it, so the tetrahedron has no
      // border.
      assertNotEquals(e.left_face, e.right_face);
      assertTrue(e.left_face.contains(e) && e.right_face.contains(e));
    }
    for(Face f: tetrahedron.faces){
      assertEquals(1, f.normal.length(), 1e-12);
      // Each unit face normal has dot product 1/√3 with its face centre, so every face plane lies
      // 1/√3 from the origin and each normal points away from it.
      assertEquals(1/Math.sqrt(3), Vector3D.dot_product(f.normal, f.get_center()), 1e-12);
    }
    // A cosine of 1 means each vertex normal points along the vector from the origin to that
    // vertex.
    for(Vertex v: tetrahedron.vertices) assertEquals(1, Vector3D.cos(v.normal, v), 1e-12);
    assertEquals(8*Math.sqrt(3), tetrahedron.get_area(), 1e-12);
    // A closed mesh must leave both consistency checks with nothing to report.
    assertEquals("", Meshes.consistency_report(tetrahedron));
    assertEquals("", Meshes.printed(true, tetrahedron::check_consistent));
  }

  @Test
  public void builds_polygons_of_any_size_from_face_lists(){
    List<Vertex> vs=new ArrayList<Vertex>(Arrays.asList(new Vertex(-1, -1, 0), new Vertex(1, -1, 0),
        new Vertex(1, 1, 0), new Vertex(-1, 1, 0), new Vertex(0, 0, 1)));
    List<ArrayList> faces=new ArrayList<ArrayList>();
    // Listed 0, 3, 2, 1, the base square runs clockwise seen from above, which puts its normal at
    // (0, 0, -1), out of the bottom; the side triangles i, i+1, apex run counterclockwise seen
    // from outside.
    faces.add(new ArrayList<Integer>(Arrays.asList(0, 3, 2, 1)));
    for(int i=0; i<4; i++) faces.add(new ArrayList<Integer>(Arrays.asList(i, (i+1)%4, 4)));
    Polyhedron pyramid=new Polyhedron(vs, faces);
    // Four base sides plus four slanted edges to the apex; each is shared by two faces but made
    // only once.
    assertEquals(8, pyramid.edges.size());
    assertEquals(4, pyramid.faces(0).edges.length);
    Meshes.assert_at(0, 0, -1, pyramid.faces(0).normal);
    // The 2 × 2 base gives 4; each side triangle has base 2 and slant height √2, from (0, -1, 0)
    // to the apex (0, 0, 1), so area √2, and four of them give 4√2.
    assertEquals(4+4*Math.sqrt(2), pyramid.get_area(), 1e-12);
    assertEquals("", Meshes.consistency_report(pyramid));
    // Vertices 0 and 2 are opposite base corners with no face edge between them, yet get_edge is
    // expected to return an edge numbered 8, one past the eight existing edges.
    assertEquals(8, pyramid.get_edge(vs.get(0), vs.get(2)).index);

    // teddy's own LinkedList of edges keeps its ring order
    Vertex a=new Vertex(0, 0, 0), b=new Vertex(1, 0, 0), c=new Vertex(0, 1, 0);
    LinkedList ring=new LinkedList();
    ring.append(new Edge(a, b));
    ring.append(new Edge(b, c));
    ring.append(new Edge(c, a));
    Face triangle=new Face(ring);
    // The face holds the ring's own edge objects, in ring order.
    for(int i=0; i<3; i++) assertTrue(triangle.edges[i] == ring.get(i));
    // a, b, c run counterclockwise seen from +z, hence the normal (0, 0, 1).
    Meshes.assert_at(0, 0, 1, triangle.normal);
  }

  @Test
  public void nearest_and_centre_queries_and_face_sides(){
    Polyhedron grid=Meshes.grid(3, false);
    assertTrue(grid.get_nearist_vertex(new Vertex(1.9, 0.2, 5)) == grid.vertices(2));
    assertTrue(grid.get_nearist_face(new Vertex(1.6, 0.4, 0)) == grid.faces(2));
    Meshes.assert_at(1, 1, 0, grid.get_center_vertex());
    assertEquals(4, grid.get_center_index_of_vertex());
    assertTrue(grid.get_center_face2() == grid.faces(3));
    // Each edge has on its left the face that runs it from start to end.
    for(Edge e: grid.edges){
      // Within its left face, the edge after e starts where e ends; the right face runs e the
      // other way, so its next edge touches e.start. Border edges have a null face on one side and
      // are skipped.
      if(e.left_face != null) assertTrue(e.left_face.get_next_edge(e).contains(e.end));
      if(e.right_face != null) assertTrue(e.right_face.get_next_edge(e).contains(e.start));
    }
  }

  @Test
  public void check_consistent_reports_the_border_edges_of_open_meshes(){
    Polyhedron triangle=new Polyhedron(new double[][]{{0, 0, 0}, {1, 0, 0}, {0, 1, 0}}, new int[]{0, 1, 2});
    String border="edge does not have two polygons";
    // A split limit of -1 keeps trailing empty strings, so the piece count minus one is how often
    // the message appears, even when it ends the output; a lone triangle has three border edges.
    assertEquals(3, Meshes.printed(true, triangle::check_consistent).split(border, -1).length-1);
    assertEquals(8, Meshes.printed(true, Meshes.grid(3, false)::check_consistent).split(border, -1).length-1);
    assertEquals("", Meshes.printed(true, Meshes.tetrahedron()::check_consistent));
  }

  @Test
  public void copies_share_nothing_and_keep_the_shape(){
    Polyhedron original=Meshes.tetrahedron();
    // The copy must be consistent and hold new vertex, face and edge objects at the same positions
    // as the original's.
    Polyhedron copy=original.copy();
    assertEquals("", Meshes.consistency_report(copy));
    for(int i=0; i<4; i++){
      assertFalse(original.vertices.contains(copy.vertices(i)));
      assertFalse(original.faces.contains(copy.faces(i)));
      assertEquals(0, Vertex.distance(original.vertices(i), copy.vertices(i)), 0);
    }
    for(Edge e: copy.edges) assertFalse(original.edges.contains(e));

    Polyhedron child=Meshes.octahedron();
    original.child_polyhedrons.add(child);
    HashMap vertices=new HashMap(), edges=new HashMap(), faces=new HashMap();
    // The three maps are filled from original objects to their copies, child polyhedrons included,
    // and each copy keeps its original's list index.
    copy=original.copy(vertices, edges, faces);
    assertTrue(vertices.get(child.vertices(0)) == ((Polyhedron)copy.child_polyhedrons.get(0)).vertices(0));
    assertEquals("", Meshes.consistency_report(copy));
    assertTrue(vertices.get(original.vertices(2)) == copy.vertices(2));
    assertTrue(edges.get(original.edges(5)) == copy.edges(5));
    assertTrue(faces.get(original.faces(3)) == copy.faces(3));
  }

  @Test
  public void edits_cascade_and_renumber(){
    Polyhedron triangle=new Polyhedron(new double[][]{{0, 0, 0}, {1, 0, 0}, {0, 1, 0}}, new int[]{0, 1, 2});
    // Removing the only face also removes the edges and vertices it leaves unused.
    triangle.remove(triangle.faces(0));
    assertEquals(0, triangle.edges.size()+triangle.vertices.size());

    Polyhedron tetrahedron=Meshes.tetrahedron();
    Face removed=tetrahedron.faces(1);
    // Each edge of the removed face keeps its other face, so all six edges stay, now with one face
    // each.
    tetrahedron.remove(removed);
    assertTrue(removed.disposed);
    assertEquals(3, tetrahedron.faces.size());
    assertEquals(6, tetrahedron.edges.size());
    assertEquals("", Meshes.consistency_report(tetrahedron));
    Edge edge=removed.edges[0];
    assertTrue(edge.get_remaining_face() != null);
    // Between lock and unlock the faces list takes a null slot; unlock drops it and renumbers, so
    // the face now second in the list has index 1.
    tetrahedron.lock();
    tetrahedron.faces.set(0, null);
    tetrahedron.unlock();
    assertEquals(2, tetrahedron.faces.size());
    assertEquals(1, tetrahedron.faces(1).index);

    Polyhedron both=Meshes.tetrahedron();
    // Four tetrahedron vertices plus six octahedron vertices make 10.
    both.addAll(Meshes.octahedron());
    assertEquals(10, both.vertices.size());
    both.move_all(new Vector3D(1, 2, 3));
    both.scale(2);
    Meshes.assert_at(4, 6, 8, both.vertices(0));
    // Whatever move_all and scale did, adjust_center must bring the centre vertex back to the
    // origin.
    both.adjust_center();
    Meshes.assert_at(0, 0, 0, both.get_center_vertex());
    both.removeAll();
    assertEquals(0, both.vertices.size()+both.edges.size()+both.faces.size());

    Polyhedron grid=Meshes.grid(2, false);
    Vertex a=grid.vertices(0), b=grid.vertices(1), c=new Vertex(0.5, -1, 0);
    Edge ab=a.get_common_edge(b), ac=new Edge(a, c), cb=new Edge(c, b);
    Face face=grid.faces(0);
    // Splitting ab at c raises the face to four edges and four vertices, with c right after a; the
    // reverse call puts ab back first.
    face.replace_edge(ab, ac, cb);
    assertEquals(4, face.edges.length);
    assertEquals(4, face.get_vertices().size());
    assertTrue(face.get_vertex(1) == c);
    face.replace_edge(ac, ab);
    assertTrue(face.edges[0] == ab);
    // replace_vertex moves the edge's end and updates the edge lists of both vertices.
    ab.replace_vertex(b, c);
    assertTrue(ab.end == c && c.edges.contains(ab) && !b.edges.contains(ab));
  }

  @Test
  public void picks_the_nearest_face_crossed_by_a_ray(){
    Line line=new Line(new Vertex(0, 0, 0), new Vector3D(2, 0, 0));
    // The foot is the perpendicular projection onto the line, and the direction (2, 0, 0) need not
    // have unit length.
    Meshes.assert_at(3, 0, 0, line.get_foot(new Vertex(3, 4, 0)));

    Polyhedron octahedron=Meshes.octahedron();
    Line ray=new Line(new Vertex(2, 2, 2), new Vector3D(-1, -1, -1));
    double third=1.0/3;
    // The ray from (2, 2, 2) along (-1, -1, -1) crosses face 0 at (1/3, 1/3, 1/3) and face 6 at
    // (-1/3, -1/3, -1/3), while face 1 is not hit.
    Meshes.assert_at(third, third, third, ray.get_cross_vertex(octahedron.faces(0)));
    assertNull(ray.get_cross_vertex(octahedron.faces(1)));
    Meshes.assert_at(-third, -third, -third, ray.get_cross_vertex(octahedron.faces(6)));
    // Of the crossings, the one nearest the ray's start wins: 5√3/3 away against 7√3/3.
    Meshes.assert_at(third, third, third, octahedron.get_nearest_cross_vertex(ray));
  }

  @Test
  public void stitch_merges_equal_points_and_remaps_indices(){
    double[][] points={{1, 2, 3}, {4, 5, 6}, {1, 2, 3}};
    // Point 2 repeats point 0, so both versions keep two points and map indices 0, 1, 2 to 0, 1,
    // 0; result[0] holds the points and result[1] the indices.
    for(Object[] result: new Object[][]{new Polyhedron().stitch(points, new int[]{0, 1, 2}),
        new Polyhedron2D().stitch(points, new int[]{0, 1, 2})}){
      assertEquals(2, ((double[][])result[0]).length);
      assertArrayEquals(new int[]{0, 1, 0}, (int[])result[1]);
    }
  }
}
