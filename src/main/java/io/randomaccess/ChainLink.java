/*
 * Stream filter that can be linked behind a previous link and switched on or off.
 */
package io.randomaccess;

interface ChainLink extends StreamFilter {
   void setPrevious(ChainLink previous);

   void setEnabled(boolean enabled);
}
