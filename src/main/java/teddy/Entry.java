/*
 * Holds one row index with its double value, set at construction.
 */
package teddy;

class Entry{
  int row;
  double value;
  
  Entry(int row,double value){
    this.row=row;
    this.value=value;
  }
}
