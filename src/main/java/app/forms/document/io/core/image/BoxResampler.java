package app.forms.document.io.core.image;

import app.forms.core.format.internal.rasters.RowReader;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;

/**
 * BOX RESAMPLER.
 * 
 * Uses the "Box" scaling algorithm to resample the source image into the target.
 * Writes target bytes in A, B, G, R order.
 */
public class BoxResampler {
   // destination scanline mappings
   private List<Integer> columnSpans;
   /**
    * Entry i of the three column lists describes one overlap: the source column, the target column
    * and the overlap width in units of the two widths.
    */
   private List<Integer> columnSources;
   private List<Integer> columnTargets;
	
   // source scanline mappings
   private List<Integer> rowSources;
   private List<Integer> rowTargets;
   private List<Integer> rowSpans;
	
   // buffered images
   private BufferedImage source, target;
	
   // source and target dimensions
   private int sourceWidth, sourceHeight;
   private int targetWidth, targetHeight;

   /**
    * Constructs the resampler using source and target images.
    */
   public BoxResampler(BufferedImage source, BufferedImage target) {
	// The target must be backed by a DataBufferByte with 4 bytes per pixel, since resample writes
	// to it directly.
	this.source= source;
	this.target= target;
		
	this.sourceWidth= source.getWidth();
	this.sourceHeight= source.getHeight();
		
	this.targetWidth= target.getWidth();
	this.targetHeight= target.getHeight();
   }
	
   /**
    * Generates columns mapping.
    */
   private void buildColumnSpans() {
	// holds the columm mergers
	columnSpans= new ArrayList<Integer>();
	columnSources= new ArrayList<Integer>();
	columnTargets= new ArrayList<Integer>();
		
	// record source and target for scan line as position
	int sp_r= targetWidth, sp_w= sourceWidth;
	// sp_r is what remains of the current source column and sp_w of the current target column.
	// With source width 3 and target width 2, each source column spans 2 units and each target
	// column 3, giving spans 2,1,1,2.
	int sp_index= 0, sp_d_index= 0;
		
	// build scanline mapping
	while (sp_index < sourceWidth) {
	   // width of the overlap between the current source and target columns
	   int sp_draw= (sp_r < sp_w) ? sp_r : sp_w;
			
	   // add to lists
	   columnSpans.add(sp_draw);
			
	   columnSources.add(sp_index);
	   columnTargets.add(sp_d_index);
	   
	   // reduce the remaning values
	   sp_r -= sp_draw;
	   sp_w -= sp_draw;
			
	   if (sp_r == 0) {
		// move line
		sp_index++;
		sp_r= targetWidth;
	   }
			
	   // When both counters reach zero in the same step, both indexes advance. This keeps the
	   // mapping aligned with no empty spans.
	   if (sp_w == 0) {
		// move line
		sp_d_index++;
		sp_w= sourceWidth;
	   }
	}
   }

   /**
    * Resamples the source image into the target image.
    */
   public void resample() {
	// holds the row mappers
	rowSpans= new ArrayList<Integer>();
	rowSources= new ArrayList<Integer>();
	rowTargets= new ArrayList<Integer>();
		
	// record source and target for scan line as position
	int sp_r= sourceHeight, sp_w= targetHeight;
	// The row mapping mirrors the column mapping, with sp_r tracking the target row and sp_w the
	// source row.
	int sp_index= 0, sp_d_index= 0;
		
	// build scanline mapping
	while (sp_index < sourceHeight) {
	   // height of the overlap between the current source and target rows
	   int sp_draw= (sp_w < sp_r) ? sp_w : sp_r;
			
	   // add to lists
	   rowSpans.add(sp_draw);
			
	   rowSources.add(sp_index);
	   rowTargets.add(sp_d_index);
	   
	   // reduce the remaning values
	   sp_w -= sp_draw;
	   sp_r -= sp_draw;
			
	   if (sp_w == 0) {
		// move line
		sp_w= targetHeight;
		sp_index++;
	   }
			
	   if (sp_r == 0) {
		// move line
		sp_d_index++;
		sp_r= sourceHeight;
	   }
	}
		
	// build column spans
	this.buildColumnSpans();
		
	// calculate the initial div values
	int div= sourceWidth * sourceHeight;
	int checkPos_loop= 0;
		
	int g_sum_red, g_sum_green, g_sum_blue;
	int sum_alpha;
		
	float[] sums_red= new float[targetWidth];
	float[] sums_blue= new float[targetWidth];
	float[] sums_green= new float[targetWidth];
	float[] sums_alpha= new float[targetWidth];
		
	float col_r, col_b, col_g, col_a;
	int col_p;	// color calc
		
	// cache the target row spans
	int target_span_next, target_row= 0;
		
	// pull the data reference to the target
	byte[] dest= ((DataBufferByte)target.getRaster().getDataBuffer()).getData();
		
	int[] s_component= null;
		
	int rowCount= rowSources.size();
	int colCount= columnSources.size();
		
	for (int y= 0; y < rowCount; y++) {
	   int scanline= rowSpans.get(y).intValue();
	   int scanlineIndex= rowSources.get(y).intValue();
			
	   target_row= rowTargets.get(y);
			
	   // The last row gets -1 as its next target so that it always differs from the final target
	   // row.
	   if (y < rowCount - 1) {
		target_span_next= rowTargets.get(y + 1);
	   } else {
		target_span_next= -1;
	   }
				
	   // only update row if its different from the previous one
	   if ((y <= 0) || (scanlineIndex != rowSources.get(y - 1))) {
		s_component= RowReader.readRow(source, scanlineIndex);
	   }
			
	   // loop across the columns
	   for (int x= 0; x < colCount; x++){
		int columnSpan= columnSpans.get(x).intValue();
		int columnStart= this.columnSources.get(x).intValue();
		int columnIndex= this.columnTargets.get(x).intValue();
				
		// weight of this source pixel in the target box
		int subPixelIndex= scanline * columnSpan;
				
	   	col_p= s_component[columnStart]; 
	   	
	   	col_r= col_p >> 16 & 0xFF;
	   	col_g= col_p >> 8 & 0xFF;
	   	col_b= col_p & 0xFF;
	   	col_a= col_p >> 24 & 0xFF;
	   	
	   	// Colours are weighted by alpha before summing, so transparent pixels add little colour to
	   	// the average.
	   	if (col_a != 255) {	// premultiply the alpha pixels
	   	   float fsc= col_a / 255;
	   		
	   	   col_r*= fsc;
	   	   col_g*= fsc;
	   	   col_b*= fsc;
	   	}
				
		sums_alpha[columnIndex] += col_a * subPixelIndex;
				
		sums_red[columnIndex] += col_r * subPixelIndex;
		sums_green[columnIndex] += col_g * subPixelIndex;
		sums_blue[columnIndex] +=  col_b * subPixelIndex;
	   }
			
	   // check if we need to write data out to target
	   if (target_row != target_span_next) {
		checkPos_loop= ((target_row * targetWidth) << 2);
				
		for (int x= 0; x < targetWidth; x++){
		   // per pixel divisor: box area, or alpha / 255 for partly transparent pixels
		   float pixel_div= div;
		   
		   // calculate the average
		   sum_alpha= Math.round(sums_alpha[x] / pixel_div);
			    
		   if (sum_alpha <= 0) {
			sum_alpha= 0;
		   } else if (sum_alpha >= 255) {
			sum_alpha= 255;
		   } else {
			// For partly transparent results, dividing by total alpha/255 undoes the premultiply.
			// When alpha rounds to 0 or 255, the plain box area is used instead.
			pixel_div= sums_alpha[x] / 255;
		   }
		    			
		   // apply maths to color calc
		   g_sum_red= Math.round(sums_red[x] / pixel_div);
		   g_sum_green= Math.round(sums_green[x] / pixel_div);
		   g_sum_blue= Math.round(sums_blue[x] / pixel_div);
				    
		   // deal with negative values and values > 255
		   if (g_sum_red < 0) g_sum_red= 0; else if (g_sum_red > 255) g_sum_red=255;
		   if (g_sum_green < 0) g_sum_green= 0; else if (g_sum_green > 255) g_sum_green= 255;
		   if (g_sum_blue < 0) g_sum_blue= 0; else if (g_sum_blue > 255) g_sum_blue= 255;
				    
				// write data
				dest[checkPos_loop++]= (byte)sum_alpha;
				dest[checkPos_loop++]= (byte)g_sum_blue;
				dest[checkPos_loop++]= (byte)g_sum_green;
				dest[checkPos_loop++]= (byte)g_sum_red;
		    }
		    
		    // clear arrays to 0
		    for (int x=0; x < targetWidth; x++) {
			sums_alpha[x]= 0.0f;
			sums_red[x]= 0.0f;
			sums_green[x]= 0.0f;
			sums_blue[x]= 0.0f;
		    }
		}
	    }
	}
}
