/*
 * Declares one render step returning a ContentBuilder, so calls can chain.
 */
package app.pdf.resources;

public interface Chainable {
	ContentBuilder render();

}
