// Stand-in for the VisualNumerics.math numeric library, which can't be had: LU decomposition of a
// square matrix, handed on to JAMA.
package VisualNumerics.math;

import Jama.LUDecomposition;
import Jama.Matrix;

public class DoubleLU{
  private final LUDecomposition lu;

  public DoubleLU(double[][] a){
    lu=new LUDecomposition(new Matrix(a));
  }
  /**
   * Solves A x = b; a singular A throws a RuntimeException.
   */
  public double[] solve(double[] b){
    return lu.solve(new Matrix(b, b.length)).getColumnPackedCopy();
  }
}
