/*
 * Holds a 3-by-3 linear system that callers fill through matrix and rhs before calling solve,
 * which overwrites both.
 */
package app.forms.graphics.metafile;

final class LinearSolver {
   double[][] matrix = new double[3][];
   double[] rhs;

   LinearSolver(int size) {
      for(int row = 0; row < 3; ++row) {
         this.matrix[row] = new double[3];
      }

      this.rhs = new double[3];
   }

   // Solves matrix * x = rhs in place by Gaussian elimination with partial pivoting;
   // the solution is left in rhs.
   final void solve() throws FormatException {
      int size = this.matrix.length;

      int next;
      for(int col = 0; col < size; col = next) {
         // Picks the row, from col down, with the largest absolute entry in this column as the
         // pivot, which limits rounding error.
         double pivot = Math.abs(this.matrix[col][col]);
         next = col + 1;
         int pivotRow = col;

         for(int row = next; row < size; ++row) {
            if (Math.abs(this.matrix[row][col]) > pivot) {
               pivot = Math.abs(this.matrix[row][col]);
               pivotRow = row;
            }
         }

         // A best pivot below 1e-6 means the system is singular or nearly so, and it is reported
         // as a FormatException.
         if (pivot < 1.0E-6D) {
            throw new FormatException();
         }

         double[] swapRow = this.matrix[col];
         double swapValue = this.rhs[col];
         this.matrix[col] = this.matrix[pivotRow];
         this.rhs[col] = this.rhs[pivotRow];
         this.matrix[pivotRow] = swapRow;
         this.rhs[pivotRow] = swapValue;

         for(int j = next; j < size; ++j) {
            this.matrix[col][j] /= this.matrix[col][col];
         }

         this.rhs[col] /= this.matrix[col][col];
         this.matrix[col][col] = 1.0D;

         // Subtracting factor times the pivot row zeroes this column below the diagonal; for
         // diagonal 2,1,4 with rhs 4,3,8 the result left in rhs is 2,3,2.
         for(int row = next; row < size; ++row) {
            double factor = this.matrix[row][col];

            for(int j = col; j < size; ++j) {
               this.matrix[row][j] -= this.matrix[col][j] * factor;
            }

            this.rhs[row] -= this.rhs[col] * factor;
         }
      }

      // back substitution
      for(int col = size - 1; col >= 0; --col) {
         // With a unit diagonal, each solved value is removed from the rows above, leaving the
         // identity matrix.
         for(int row = col - 1; row >= 0; --row) {
            this.rhs[row] = this.rhs[row] - this.rhs[col] * this.matrix[row][col];
            this.matrix[row][col] = 0.0D;
         }
      }
   }
}
