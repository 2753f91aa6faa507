/*
 * Checks Polyhedron2D on the flat 3 x 3 grid: building and looking up faces and edges, fixing the
 * border before mesh_beautify, deep copying, cascading face removal, centre queries, and 2D face,
 * line and box geometry. Each test rebuilds the grid through grid().
 */
package teddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Mesh2DTest{
  static Polyhedron2D grid(){
    return new Polyhedron2D(Meshes.grid_vertices(3, false), Meshes.grid_triangles(3));
  }

  @Test
  public void builds_each_triangle_with_its_own_corners(){
    int[] is=Meshes.grid_triangles(3);
    Polyhedron2D grid=grid();
    // Four unit squares give 8 triangles. The edges are the 12 grid sides plus one diagonal per
    // square, 16 in all.
    assertEquals(8, grid.faces.size());
    assertEquals(16, grid.edges.size());
    for(int f=0; f<8; f++){
      Set<Integer> corners=new HashSet<Integer>();
      for(int i=0; i<3; i++) corners.add(grid.faces(f).get_vertex(i).index);
      // Corners are compared as sets, so a face may start at any corner.
      assertEquals(Set.of(is[f*3], is[f*3+1], is[f*3+2]), corners);
      assertEquals(0.5, grid.faces(f).get_area(), 1e-12);
    }
    // Lookup by indices and lookup by vertices in the reverse order yield the same Edge2D object.
    assertTrue(grid.get_edge(0, 4) == grid.get_edge(grid.vertices(4), grid.vertices(0)));
    // Vertices 0 and 8 are opposite corners with no edge between them, so get_edge makes one and
    // appends it with the next index, 16.
    Edge2D across=grid.get_edge(grid.vertices(0), grid.vertices(8));
    assertEquals(17, grid.edges.size());
    assertEquals(16, across.index);
  }

  @Test
  public void border_constraints_keep_the_border_while_the_inside_is_smoothed(){
    Polyhedron2D grid=grid();
    // Only the middle vertex starts fixed, so set_outerline_constraints must both fix the border
    // and clear the inside.
    for(int i=0; i<9; i++) grid.vertices(i).fixed=i == 4;
    grid.set_outerline_constraints();
    for(int i=0; i<9; i++) assertEquals(i != 4, grid.vertices(i).fixed);

    // Vertex 4 is pushed to (1.3, 0.8). Its grid spot (1, 1) is the mean of its six neighbours 0,
    // 1, 3, 5, 7 and 8, and the border must not move.
    grid.vertices(4).x=1.3;
    grid.vertices(4).y=0.8;
    grid.mesh_beautify();
    double[][] vs=Meshes.grid_vertices(3, false);
    for(int i=0; i<9; i++){
      assertEquals(vs[i][0], grid.vertices(i).x, 1e-12);
      assertEquals(vs[i][1], grid.vertices(i).y, 1e-12);
    }
  }

  @Test
  public void copy_shares_nothing_and_links_the_copied_elements(){
    Polyhedron2D grid=grid();
    // contains uses equals inherited from Object for Vertex2D and Edge2D, so these checks test
    // identity.
    Polyhedron2D copy=grid.copy();
    assertEquals(grid.vertices.size(), copy.vertices.size());
    assertEquals(grid.edges.size(), copy.edges.size());
    assertEquals(grid.faces.size(), copy.faces.size());
    for(int i=0; i<copy.faces.size(); i++){
      Face2D face=copy.faces(i);
      assertFalse(grid.faces.contains(face));
      for(Edge2D e: face.edges){
        assertTrue(copy.edges.contains(e));
        assertTrue(e.left_face == face || e.right_face == face);
      }
    }
    for(int i=0; i<copy.edges.size(); i++){
      Edge2D e=copy.edges(i);
      assertFalse(grid.edges.contains(e));
      assertTrue(copy.vertices.contains(e.start) && copy.vertices.contains(e.end));
    }
    for(int i=0; i<copy.vertices.size(); i++){
      Vertex2D v=copy.vertices(i);
      assertFalse(grid.vertices.contains(v));
      // A vertex copy shares its source's edges list until renew_network swaps in the edge
      // children, so this fails if that step is skipped.
      assertTrue(copy.edges.containsAll(v.edges));
    }
  }

  @Test
  public void removing_faces_cascades_and_centre_queries_find_the_middle(){
    Polyhedron2D grid=grid();
    Vertex2D middle=grid.get_center_vertex();
    assertEquals(1, middle.x, 1e-12);
    assertEquals(1, middle.y, 1e-12);
    assertTrue(grid.include_vertex(middle));
    // Face 3 is the triangle 1, 5, 4, the second one of the square to the right of vertex 0.
    assertTrue(grid.get_center_face() == grid.faces(3));

    // Removing the two triangles of a corner square drops its corner vertex and the two border
    // edges there, and leaves the diagonal with no face.
    Face2D f0=grid.faces(0), f1=grid.faces(1);
    grid.remove(f0);
    Edge2D diagonal=grid.vertices(0).get_common_edge(grid.vertices(4));
    // With face 0 gone, the diagonal 0-4 keeps exactly one face.
    assertTrue((diagonal.left_face == null) != (diagonal.right_face == null));
    grid.remove(f1);
    assertEquals(6, grid.faces.size());
    // Face 1 was the last face at vertex 0. Its removal drops edges 0-1, 0-3 and 0-4 (16 - 3 = 13)
    // and vertex 0 itself (9 - 1 = 8).
    assertEquals(13, grid.edges.size());
    assertEquals(8, grid.vertices.size());
    assertFalse(grid.include_vertex(new Vertex2D(0, 0)));
    assertFalse(grid.contains(f1));
  }

  @Test
  public void faces_lines_and_boxes_in_2D(){
    Polyhedron2D triangle=new Polyhedron2D(new double[][]{{10, 10}, {50, 10}, {10, 50}}, new int[]{0, 1, 2});
    Face2D face=triangle.faces(0);
    assertEquals(800, face.get_area(), 1e-9);
    // Legs of 40 along the axes give an area of 40 * 40 / 2 = 800, a right angle at corner 0 and
    // π/4 at corner 1.
    assertEquals(Math.PI/2, face.get_angle(0), 1e-12);
    assertEquals(Math.PI/4, face.get_angle(1), 1e-12);
    LinkedList ring=new LinkedList();
    for(Edge2D e: face.edges) ring.append(e);
    Face2D same=new Face2D(ring);
    for(int i=0; i<3; i++) assertTrue(same.edges[i] == face.edges[i]);
    // The outline is drawn 2 pixels outside each side.
    BufferedImage image=new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    Graphics g=image.getGraphics();
    g.setColor(java.awt.Color.WHITE);
    face.paint_hard_triangle(g);
    // -1 is opaque white, 0xffffffff, and the pixels on the sides themselves stay black.
    assertEquals(-1, image.getRGB(8, 30));
    assertEquals(-1, image.getRGB(30, 8));
    assertEquals(0xff000000, image.getRGB(10, 30));
    assertEquals(0xff000000, image.getRGB(30, 10));

    Line2D x_axis=new Line2D(new Vertex2D(0, 0), new Vector2D(1, 0));
    Vertex2D cross=Line2D.cross_point(x_axis, new Line2D(new Vertex2D(2, -1), new Vector2D(0, 1)));
    assertEquals(2, cross.x, 1e-12);
    assertEquals(0, cross.y, 1e-12);
    assertTrue(Line2D.cross_point(x_axis, new Line2D(new Vertex2D(0, 3), new Vector2D(-2, 0))) == null);

    // signed distances: y = 1 through (0, 1) and (2, 1); y = x through the origin
    assertEquals(-2, new _Line2D(new Vertex2D(0, 1), new Vertex2D(2, 1)).distance(new Vertex2D(5, 3)), 1e-12);
    assertEquals(2, new _Line2D(new Vertex2D(0, 1), new Vertex2D(2, 1)).distance(new Vertex2D(5, -1)), 1e-12);
    assertEquals(-Math.sqrt(0.5), new _Line2D(new Vertex2D(1, 1), new Vertex2D(2, 2)).distance(new Vertex2D(0, 1)), 1e-12);
    // Points to the left of the direction from the first point to the second get a negative
    // distance; points to the right get a positive one.
    assertEquals(-3, new _Line2D(new Vertex2D(0, 0), new Vertex2D(2, 0)).distance(new Vertex2D(1, 3)), 1e-12);

    // Read as x, y, width and height, these asserts show that edges count as inside and that boxes
    // meeting only at a corner overlap.
    Rectangle2D box=new Rectangle2D(0, 0, 2, 1);
    assertTrue(box.contains(new Vertex2D(2, 1)));
    assertFalse(box.contains(new Vertex2D(2.1, 0.5)));
    assertTrue(box.overlaps(new Rectangle2D(2, 1, 1, 1)));
    assertFalse(Rectangle2D.overlaps(box, new Rectangle2D(0, 1.5, 1, 1)));
    assertFalse(new Rectangle2D(box).overlaps(new Rectangle2D(-2, 0, 1.5, 1)));
  }
}
