package app.lib.core.engine.format.model.compression;

/**
 * An instance of this class is used to describe a compression level configuration.
 *
 * <ul>
 *    <li>{@link #LEVELS}: The settings for all the levels</li>
 *</ul>
 */
public class LevelConfig
{
   // Constants
   /**
    * The compression settings for all the levels, indexed by level.
    * Each entry holds goodLength, maxLazy, niceLength, maxChain and function.
    */
   public static final LevelConfig[] LEVELS = {
      new LevelConfig(0, 0, 0, 0, 0),
      new LevelConfig(4, 4, 8,4, 1),
      new LevelConfig(4,5, 16,8,1),
      new LevelConfig(4,6, 32,32,1),
      new LevelConfig(4,4, 16,16,2),
      new LevelConfig(8,16, 32,32,2),
      new LevelConfig(8,16, 128,128,2),
      new LevelConfig(8,32, 128,256,2),
      new LevelConfig(32,128, 258,1024,2),
      new LevelConfig(32,258, 258,4096,2),
   };
   
   // Fields
   public int    maxChain, maxLazy, niceLength, goodLength, function;

   // Constructors
   private         LevelConfig(
                     int aGoodLength, 
                     int aMaxLazy, 
                     int aNiceLength, 
                     int aMaxChain, 
                     int aFunction
                   )
   {
      // Rows of LEVELS pass values in this parameter order, which differs from the field
      // declaration order. forLevel indexes the rows directly, so only levels 0 to 9 are valid.
      goodLength = aGoodLength;
      maxLazy = aMaxLazy;
      niceLength = aNiceLength;
      maxChain = aMaxChain;
      function = aFunction;
   }

   // Methods

   public static LevelConfig
                forLevel(int aLevel)
    { return LEVELS[aLevel]; }
}
