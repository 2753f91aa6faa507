/*
 * Checks the 3 x 3 eigen solvers and Matrix33 arithmetic on a symmetric matrix whose eigenvalues
 * are 1, 3 and 5. Then checks SparseMatrix accumulation, an Umfpack least-squares solve and
 * SparseMatrix2's text output.
 */
package teddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import umfpack.Umfpack;

public class MatrixTest{
  static void assert_eigenpair(double[][] a, double value, double[] v){
    for(int i=0; i<3; i++){
      assertEquals(value*v[i], a[i][0]*v[0]+a[i][1]*v[1]+a[i][2]*v[2], 1e-9);
    }
  }

  @Test
  public void eigen_and_singular_pairs_of_symmetric_matrices(){
    double[][] a={{2, 1, 0}, {1, 2, 0}, {0, 0, 5}};
    // eValVec works on row copies, which leaves a untouched for assert_eigenpair.
    double[][] work={a[0].clone(), a[1].clone(), a[2].clone()};
    double[] values=new double[3];
    double[][] vectors=new double[3][3];
    Matrix33.eValVec(work, 3, values, vectors);
    // eValVec returns eigenvectors as columns of vectors, while eValVec33 below returns them as
    // rows.
    for(int k=0; k<3; k++){
      assert_eigenpair(a, values[k], new double[]{vectors[0][k], vectors[1][k], vectors[2][k]});
    }
    // The eigenvalues sum to the trace, 2 + 2 + 5 = 9.
    assertEquals(9, values[0]+values[1]+values[2], 1e-9);

    Matrix33 m=new Matrix33();
    m.set_element(2, 1, 0, 1, 2, 0, 0, 0, 5);
    m.eValVec33(values, vectors);
    // values[0] is 5 and values[1] is 3, largest first.
    assertEquals(5, values[0], 1e-9);
    assertEquals(3, values[1], 1e-9);
    assert_eigenpair(a, 5, vectors[0]);
    assert_eigenpair(a, 3, vectors[1]);

    m.set_vec0_dot_transport_vec1(new Vector3D(4, 5, 6), new Vector3D(1, 2, 3));
    // Element (i, j) is the second vector's i-th entry times the first vector's j-th: e[1][2] =
    // 2*6 = 12 and e[0][1] = 1*5 = 5. Adding ones and halving gives (12 + 1)/2 = 6.5.
    assertEquals(12, m.e[1][2], 0);
    assertEquals(5, m.e[0][1], 0);
    Matrix33 n=new Matrix33();
    n.set_element(1, 1, 1, 1, 1, 1, 1, 1, 1);
    m.add(n);
    m.multiply(0.5);
    assertEquals(6.5, m.e[1][2], 0);
  }

  @Test
  public void sparse_matrices_accumulate_and_solve_least_squares() throws Exception{
    SparseMatrix m=new SparseMatrix(3, 2);
    m.add(2, 1, 3);
    m.add(1, 1, 1);
    m.add(1, 0, 1);
    m.add(0, 0, 1.5);
    m.add(0, 0, 0.5);
    m.add(0, 1, 0);
    // The two adds at (0, 0) accumulate to 2, and adding 0 at (0, 1) stores no entry, so column 1
    // holds rows 1 and 2 only.
    assertEquals(2, m.columns[1].size());
    assertArrayEquals(new double[][]{{2, 0}, {1, 1}, {0, 3}}, m.get_dense_matrix(3));

    Umfpack umfpack=new Umfpack();
    int id=m.generate_umfpack_matrix(umfpack);
    umfpack.FactorATA(id);
    double[] x=new double[2];
    umfpack.SolveATA(id, new double[]{2, 3, 3}, x);
    // The least-squares solution of 2x = 2, x + y = 3, 3y = 3 solves [[5, 1], [1, 10]] (x, y) = (7, 12).
    assertEquals(58.0/49, x[0], 1e-12);
    assertEquals(53.0/49, x[1], 1e-12);

    SparseMatrix2 m2=new SparseMatrix2(2, 1);
    m2.add(1, 0, -1.27);
    m2.add(0, 0, 1.27);
    File file=File.createTempFile("sparse", ".txt");
    file.deleteOnExit();
    m2.store(file.getPath());
    // Line separators are normalised so the comparison holds on any platform; 1.27 is written as
    // 1.2.
    assertEquals(" 1.2\n -1.2\n", Files.readString(file.toPath()).replace(System.lineSeparator(), "\n"));
  }
}
