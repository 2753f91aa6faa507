/*
 * Package-private sparse matrix stored by column: each column is a Vector of _Entry objects in
 * ascending row order, one per row, filled by add and read out densely, into a Umfpack handle, or
 * to a text file.
 */
package teddy;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import umfpack.Umfpack;

class SparseMatrix2 implements Serializable{
  int n_rows, n_columns;
  Vector columns[];

  SparseMatrix2( int n_rows, int n_columns ){
    this.n_rows    = n_rows;
    this.n_columns = n_columns;
    columns = new Vector[n_columns];
    for( int i=0; i<n_columns; i++ ){
      columns[i] = new Vector();
    }
  }

  /**
   * A zero value is dropped before lookup; a row already present is summed into, otherwise an
   * entry is inserted before the first larger row, keeping the column sorted. NaN passes through
   * and is stored.
   */
  public void add( int _row,int _column,double value ){
    if( value == 0.0 )
      return;
    Vector column = columns[_column];
    for( int i = 0;i < column.size();i++ ) {
      _Entry entry = (_Entry)column.elementAt( i );
      if( _row < entry.row ) {
        column.insertElementAt(new _Entry( _row,value ),i);
        return;
      }else if( _row == entry.row ) {
        entry.value += value;
        return;
      }
    }
    column.addElement( new _Entry( _row,value ) );
  }

  /**
   * m sets the row count, so an entry with row at or beyond m throws; store passes n_rows.
   */
  double[][] get_dense_matrix(int m){
    double[][] A = new double[ m ][ n_columns ];
    for( int i=0; i<n_columns; i++ ){
      Vector column = columns[i];
      for( int j=0; j<column.size(); j++ ){
    _Entry entry = (_Entry)column.elementAt( j );
    A[ entry.row ][ i ] = entry.value;
      }
    }
    return A;
  }

  /**
   * Returns the int handle from CreateMatrix after sending entries column by column in row order.
   */
  int generate_umfpack_matrix(Umfpack umfpack) {
    int A = umfpack.CreateMatrix( n_rows,n_columns );
    for( int i=0; i<n_columns; i++ ){
      Vector column = columns[i];
      for( int j=0; j<column.size(); j++ ){
    _Entry entry = (_Entry)column.elementAt( j );
    umfpack.SetMatrixEntry( A,entry.row,i,entry.value );
      }
    }
    return A;
  }

  void store( String filename ){
    double[][] m = get_dense_matrix( n_rows );
    BufferedWriter out;
    try{
      out = new BufferedWriter( new FileWriter( filename ) );
      for( int i=0; i<m.length; i++ ){
        for( int j=0; j<m[i].length; j++ ){
          out.write( " " + ( (int)(10.0*m[i][j])/10.0 ) );
        }
        out.newLine();
      }
      out.flush();
      out.close();
    }catch( IOException e ){
      System.out.print("IO Error "+e);
    }
  }
}
