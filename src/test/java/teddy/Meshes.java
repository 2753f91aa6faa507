package teddy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

/**
 * Small meshes for the tests, every face wound counterclockwise seen from outside (or from +z).
 */
class Meshes{
  /**
   * Vertex j*n+i at (i, j, 0). A bent grid folds the columns past the middle one up at a right
   * angle: for n = 3, column 2 lies at x = 1, z = 1.
   */
  static double[][] grid_vertices(int n, boolean bent){
    double[][] vs=new double[n*n][];
    int mid=(n-1)/2;
    for(int j=0; j<n; j++){
      for(int i=0; i<n; i++){
        boolean folded=bent && i > mid;
        vs[j*n+i]=new double[]{folded ? mid : i, j, folded ? i-mid : 0};
      }
    }
    return vs;
  }

  /**
   * Two triangles per unit square, split along the diagonal from (i, j) to (i+1, j+1).
   */
  static int[] grid_triangles(int n){
    int[] is=new int[(n-1)*(n-1)*6];
    int k=0;
    for(int j=0; j<n-1; j++){
      for(int i=0; i<n-1; i++){
        int a=j*n+i;
        for(int index: new int[]{a, a+1, a+n+1, a, a+n+1, a+n}) is[k++]=index;
      }
    }
    return is;
  }

  static Polyhedron grid(int n, boolean bent){
    return new Polyhedron(grid_vertices(n, bent), grid_triangles(n));
  }

  static Polyhedron tetrahedron(){
    double[][] vs={{1, 1, 1}, {1, -1, -1}, {-1, 1, -1}, {-1, -1, 1}};
    return new Polyhedron(vs, new int[]{0, 1, 2, 0, 3, 1, 0, 2, 3, 1, 3, 2});
  }

  static Polyhedron octahedron(){
    double[][] vs={{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
    return new Polyhedron(vs, new int[]{0, 2, 4, 2, 1, 4, 1, 3, 4, 3, 0, 4, 2, 0, 5, 1, 2, 5, 3, 1, 5, 0, 3, 5});
  }

  /**
   * What run prints on standard error, or on standard output.
   */
  static String printed(boolean error, Runnable run){
    PrintStream out=System.out, err=System.err;
    ByteArrayOutputStream buffer=new ByteArrayOutputStream();
    if(error) System.setErr(new PrintStream(buffer));
    else System.setOut(new PrintStream(buffer));
    try{
      run.run();
    }finally{
      System.setOut(out);
      System.setErr(err);
    }
    return buffer.toString();
  }

  /**
   * What check_consistency prints beyond its two header lines.
   */
  static String consistency_report(Polyhedron p){
    return printed(false, p::check_consistency).replaceAll("check_consistency\\R#vertices.*\\R", "");
  }

  static void assert_at(double x, double y, double z, Vector3D v){
    assertEquals(0, Vector3D.distance(x, y, z, v.x, v.y, v.z), 1e-12);
  }
}
