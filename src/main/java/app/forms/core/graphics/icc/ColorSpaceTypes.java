/*
 * Registers a table of color space names and their numeric codes with FlagRegistry when the class
 * loads. ProfileHeader.toString then uses FlagRegistry.nameOf with this class to print its
 * colorSpace and pcs fields by name instead of as raw numbers.
 */
package app.forms.core.graphics.icc;

final class ColorSpaceTypes extends app.forms.runtime.core.system.FlagRegistry {
    /**
     * The class is used only as a lookup key for the registered table, so no instance is created
     * here.
     */
    private ColorSpaceTypes() {
    }

    static {
        // The static initializer runs once, on class load, and registers the formatter under
        // ColorSpaceTypes.class with Integer as the value type; nameOf lookups keyed by this class
        // rely on it having run.
        app.forms.runtime.core.system.FlagRegistry.register(new app.forms.runtime.core.system.FlagRegistry.ValueFormatter(ColorSpaceTypes.class, Integer.class) {
            {
                // Codes are passed as long literals, but ProfileHeader looks them up through int
                // fields.
                this.addValue("XyzData", 1482250784L);
                this.addValue("LabData", 1281450528L);
                this.addValue("LuvData", 1282766368L);
                this.addValue("YCbCrData", 1497588338L);
                this.addValue("YxyData", 1501067552L);
                this.addValue("RgbData", 1380401696L);
                this.addValue("GrayData", 1196573017L);
                this.addValue("HsvData", 1213421088L);
                this.addValue("HlsData", 1212961568L);
                this.addValue("CmykData", 1129142603L);
                this.addValue("CmyData", 1129142560L);
                this.addValue("n2colorData", 843271250L);
                this.addValue("n3colorData", 860048466L);
                this.addValue("n4colorData", 876825682L);
                this.addValue("n5colorData", 893602898L);
                this.addValue("n6colorData", 910380114L);
                this.addValue("n7colorData", 927157330L);
                this.addValue("n8colorData", 943934546L);
                this.addValue("n9colorData", 960711762L);
                this.addValue("n10colorData", 1094929490L);
                this.addValue("n11colorData", 1111706706L);
                this.addValue("n12colorData", 1128483922L);
                this.addValue("n13colorData", 1145261138L);
                this.addValue("n14colorData", 1162038354L);
                this.addValue("n15colorData", 1178815570L);
                this.addValue("NamedData", 1852662636L);
                this.addValue("UnknownData", 1061109567L);
            }
        });
    }
}
