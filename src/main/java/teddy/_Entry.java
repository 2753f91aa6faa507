/*
 * Holds one row index together with its double value.
 */
package teddy;

class _Entry{
	int row;
	double value;
	_Entry(int row, double value){
		this.row=row;
		this.value=value;
	}
}
