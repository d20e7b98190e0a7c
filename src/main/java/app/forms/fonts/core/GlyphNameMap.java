/*
 * Keeps a two-way mapping between glyph names and glyph indices: mapName fills both maps,
 * getGlyphId reads the name-to-index map and getNames reads the index-to-names map. An unknown
 * name gives glyph 0, and an unknown index gives the single name ".notdef".
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

/**
 * A base class maps glyph names to glyph indices.
 * 
 */
abstract class GlyphNameMap
{   
    public GlyphNameMap() 
    {  
    }
    
    /**
     * Map from names to glyph numbers.
     * 
     */    
    private ObjectMap<String, int[]> nameToGlyph = new ObjectMap<String, int[]>();
    
    /**
     * Map from glyph numbers to names.
     * 
     */    
    private ObjectMap<Integer, ResizableList<String>> codeToNames = new ObjectMap<Integer, ResizableList<String>>();
    
    /**
     * Gets a sequence of names of a glyph using its glyph index.
     * 
     */
    public final String[] getNames( int index ) 
    {
        // An index with no registered name yields a new one-element array holding ".notdef";
        // otherwise every name mapped to that index is returned.
        if ( codeToNames.containsKey( index ) )        
            return codeToNames.get( index ).toArray( new String[0] );             
        else         
            return new String[] { ".notdef" };        
    }
    
    /**
     * Maps a glyph index to the name.
     * 
     */
    final void mapName( String name, int... index ) 
    {         
        // The whole index array is stored for the name, but only index[0] enters the reverse map,
        // so index must hold at least one value; several names mapped to one glyph collect in a
        // single list.
        nameToGlyph.put( name, index );         
        for ( int t = 0; t <= 0; t++ )        
        {
            int ind = index[ t ];
            
            if ( !codeToNames.containsKey( ind ) )
                codeToNames.addItem( ind, new ResizableList<String>() );

            ResizableList<String> list = codeToNames.get( ind );
            list.addItem( name );            
        }        
    }
    
    /**
     * Gets a glyph index corresponding to the specified name.
     * 
     * 
     * @return If glyph index corresponding to specified name is not found the 0
     * is returned (pointing to the default missing glyph).
     */
    public final int getGlyphId( String name )
    {
        if ( nameToGlyph.containsKey( name ) )        
        {
            // Only the first stored index is returned, the same one that mapName registered in the
            // reverse map.
            return nameToGlyph.get( name )[ 0 ];
        }
        
        return 0;
    }
}
