/*
 * A Node2 subtype that adds no members; all behaviour comes from Node2.
 */
package app.forms.graphics.nodes;

public class Layer extends Node2
{
}
