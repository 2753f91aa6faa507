// Stand-in for the VisualNumerics.math numeric library, which can't be had: the dense matrix
// operations the project calls, handed on to JAMA.
package VisualNumerics.math;

import Jama.Matrix;

public class DoubleMatrix{
  /**
   * Solves a x = b for a square a; a singular a throws a RuntimeException.
   */
  public static double[] solve(double[][] a, double[] b){
    return new Matrix(a).solve(new Matrix(b, b.length)).getColumnPackedCopy();
  }
  public static double[][] multiply(double[][] a, double[][] b){
    return new Matrix(a).times(new Matrix(b)).getArray();
  }
  public static double[] multiply(double[][] a, double[] x){
    return new Matrix(a).times(new Matrix(x, x.length)).getColumnPackedCopy();
  }
  public static double[][] transpose(double[][] a){
    return new Matrix(a).transpose().getArray();
  }
  public static double[][] inverse(double[][] a){
    return new Matrix(a).inverse().getArray();
  }
}
