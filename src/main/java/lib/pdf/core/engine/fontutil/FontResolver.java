package lib.pdf.core.engine.fontutil;

import app.forms.ToggleModel;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.fonts.core.TaggedStream;
import app.forms.fonts.core.ValueNode;
import app.forms.fonts.core.FontTableSource;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.SymbolFont;
import app.forms.fonts.core.GlyphName;
import app.forms.fonts.core.Operation;
import app.forms.fonts.core.QualifiedName;
import app.forms.fonts.core.NumberValue;
import app.docs.engine.model.schema.EmptyNode;
import app.docs.engine.model.schema.CloneableMarker;
import app.docs.engine.model.schema.BaseNode;
import app.docs.engine.model.schema.Namespace;
import app.docs.engine.model.schema.BaseSchema;
import app.forms.engine.fonts.SimpleFontBase;
import app.forms.engine.fonts.FontCache2;
import app.forms.engine.fonts.FontCache3;
import app.forms.engine.fonts.ElementContext;
import app.forms.engine.fonts.CIDFont;
import app.forms.engine.fonts.PdfDocumentNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import app.pdf.core.text.resolvers.Resolver;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import cache.CacheRegistry;
import pdf.core.document.CharClassifier;
import app.pdf.resources.ResourcesView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FontResolver {

    public static boolean canDisplayText(FontMetricsSource charMapSource, String text)
    {
        for (
                int i = 0;
                i < text.length();
                i++
        )
        {
            char c = text.charAt(i);


            ValueNode glyphWidth = charMapSource.getGlyphPen().charToPoint(c);
            if (glyphWidth == null || ValueNode.areEqual(glyphWidth, NumberValue.ZERO) || ValueNode.areEqual(glyphWidth, GlyphName.NOTDEF))
                return false;
        }


        return true;
    }

    public static void chooseFontAndEmbed(String text, ResourcesView res, PdfString[] usedFontContext, app.forms.engine.fonts.PdfObject[] fontDefinition, String[] fontName)
    {
        FontCache2 fontCache = FontCache2.forContext(res);

        FontMetricsSource fontData = null;

        if (res.getFonts() != null)
        {
            for (String key : (PdfFieldIterable<String>) res.getFonts().
                    getKeys())
            {
                PdfObject fontRef = res.getFonts().getItem(key);

                app.forms.engine.fonts.PdfObject iFontFor = PdfObjectFactory.getOrCreateFont(fontRef.isReference()?fontRef.getReference():PdfObjectFactory.createObjectReference(res,res.getXref().getNextObjectNumber(),0,fontRef));
                if ((iFontFor instanceof ElementContext || iFontFor instanceof CIDFont) && !fontCache.isRegistered(iFontFor))
                {
                    Operation font = FontCache3.getInstance().getFont(iFontFor.getKeyName().toString());
                    if (font != null)
                    {
                        fontData = PdfObjectFactory.getOrCreateFontFromDictionary(font);
                        if (canDisplayText(fontData, text))
                            break;
                        fontData = null;
                    }
                    continue;
                }
                if (iFontFor.matches(text, usedFontContext))
                {
                    fontDefinition[0] = iFontFor;
                    fontName[0] = key;
                    return;
                }
            }
        }

        if (fontData == null)
        {
            fontData = pickDefaultFont(text);
        }
        fontDefinition[0] = fontCache.loadDescriptorFont(res, fontData, true, fontName);

        {
            PdfDictionary fontFile = null;

            app.forms.engine.fonts.PdfObject existFontObj = fontDefinition[0];

            QualifiedName fontPath = fontData.getOperation().getOperands()[0];
            if ((fontData.getOperation().getOperands()[0] instanceof TaggedStream) || fontData instanceof SymbolFont)
            {
                // tagged or symbol fonts get no embedded font file
            }
            else if (("Times New Roman".equals(fontData.getFontName()) || "MS Gothic".equals(fontData.getFontName()))
                    && ! existFontObj.isValid()
                    && !(fontData instanceof FontTableSource)
                    )
            {
                Object[] result = {null};
                boolean needsLoading = !CacheRegistry.getInstance().getDataCache().tryGet(fontData.getFontName(), result);
                Object descriptor = result[0];
                if (needsLoading)
                {
                    byte[] src = readFontBytes(fontPath);


                    if (src != null)
                    {
                        ContextProvider created = PdfObjectFactory.createIccColorSpace(res, 2, src, false);
                        descriptor = created;
                        created.setItem("Length1", PdfObjectFactory.createIntegerObject(src.length));
                        CacheRegistry.getInstance().getDataCache().put(fontData.getFontName(), descriptor);
                    }
                }

                if (descriptor != null)
                {
                    fontFile = ((ContextProvider) descriptor);
                }
            }
            else
            {
                byte[] src = readFontBytes(fontPath);
                if (src != null)
                {
                    PdfDictionary iccProfile = PdfObjectFactory.createIccColorSpace(res, 2, src, false);
                    iccProfile.setItem("Length1", PdfObjectFactory.createIntegerObject(src.length));
                    fontFile = iccProfile;
                }
            }

            if (fontFile != null)
            {
                PdfStringObject stream = PdfObjectFactory.createObjectReference(res,res.getXref().getNextObjectNumber(), 0, fontFile);
                app.forms.engine.fonts.PdfObject fdescObj = fontDefinition[0];
                fdescObj.getFontDescriptor().asDictionary().setItem("FontFile2",stream);
            }
        }
        fontDefinition[0].matches(text, usedFontContext);
    }

    public static void enableEmbedding(app.forms.engine.fonts.PdfObject font)
    {
        if (((font.getStream())).getOperation().getOperands()[0] instanceof TaggedStream || (font.getStream())instanceof SymbolFont)
            return;
        font.setModified(true);

    }

    public static void findFontForText(Resolver[] fontResolvers, String argText, ResourcesView res, int fontLocationFlag, boolean preserve, boolean failIfNotFound, PdfString[] newFontContext, app.forms.engine.fonts.PdfObject[] newFont, String[] newFontName)
    {
        newFont[0] = null;
        newFontName[0] = null;
        newFontContext[0] = null;
        for (Resolver resolver : fontResolvers)
        {
            if (resolver.resolve(argText, res, fontLocationFlag, preserve, failIfNotFound, newFontContext, newFont, newFontName))
                break;
        }
    }

    /**
     * The font of that name from the font cache, in result[0]; when the cache has no such font,
     * result[0] is the fallback and the answer is false.
     */
    public static boolean resolveFont(String fontName, ToggleModel fallback, ToggleModel[] result)
    {
        Operation font = fontName == null ? null : FontCache3.getInstance().getFont(fontName);
        if (font == null)
        {
            result[0] = fallback;
            return false;
        }
        result[0] = new ToggleModel(PdfObjectFactory.getOrCreateFontFromDictionary(font));
        return true;
    }

    public static boolean ensureDisplayable(String text, ToggleModel betterModel1, ToggleModel[] alterModel)
    {
        alterModel[0] = betterModel1;
        if (canDisplayText(alterModel[0].getSource(), text))
            return true;
        alterModel[0] = new ToggleModel(pickDefaultFont(text));
        return false;
    }

    public static boolean isGlyphRunValid( app.forms.engine.fonts.PdfObject targetFont, String text, PdfString[] usedFontContext)
    {
        if (!targetFont.matches(text,usedFontContext))
            return false;
        if (targetFont instanceof SimpleFontBase && !(targetFont instanceof ElementContext)
                && usedFontContext[0].getRawText().indexOf("\u0000") != -1
                )
            return false;
        return usedFontContext[0].getRawText().indexOf("\u0000\u0000") == -1;
    }

    public static FontMetricsSource pickDefaultFont(String text) {
        FontMetricsSource fontData;
        Operation font = FontCache3.getInstance().getFont("Times New Roman");
        if (font == null)
            font = FontCache3.getInstance().getFont("LiberationSans");
        fontData = PdfObjectFactory.getOrCreateFontFromDictionary((font == null) ? FontCache3.getInstance().getFont("DroidSansMono") : font);
        boolean characterContained = canDisplayText(fontData, text);
        if (!characterContained &&
                !"\n".equals(text)
        )
        {
            font = FontCache3.getInstance().getFont("MS Gothic");
            if (font == null)
                font = FontCache3.getInstance().getFont("DroidSansMono");
            if (font == null)
                throw new ArgumentOutOfRangeException(text + " font was not found");
            fontData = PdfObjectFactory.getOrCreateFontFromDictionary((font));
        }
        return fontData;
    }


    public static BaseNode getEmbeddableFont(app.forms.engine.fonts.PdfObject font)
    {

        BaseNode r = findInstalledFont(font.getKeyName(), font.isClosed(),
                true
        );
        if (r == null && (font instanceof PdfDocumentNode) && (((ElementContext) ((PdfDocumentNode) font).getStreamObject())).needsSubsetName())
        {
            String substName;
            String fl = StringUtils2.toLowerInvariant(font.getKeyName());
            if (fl.indexOf("stsong-") >= 0 || fl.indexOf("msung-") >= 0)
            {

                substName = "MingLiU";
            } else if (fl.indexOf("hygothic") >= 0)
            {

                substName = "DotumChe";
                if (FontCache3.getInstance().getFont(substName) == null)
                    substName = "GulimChe";
            } else if (fl.indexOf("kozminpro") >= 0)
            {

                substName = "MS Mincho";
            } else
            {

                substName = "MS Gothic";
            }
            Operation fd = FontCache3.getInstance().getFont(substName);
            if (fd == null)
            {
                return mapToStandardFont(font.getKeyName());
            }

            Namespace ff = new Namespace(font.getKeyName(), substName);
            BaseSchema.ParentLink.setParent(ff,fd);
            return ff;
        }
        return r == null ? mapToStandardFont(font.getKeyName()) : r;
    }

    public static BaseNode findInstalledFont(String fontName, boolean preserve, boolean subset)
    {

        if ((FontCache3.getInstance().getGlyphRegistry().size() > 0))
        {
            for (Object kv : FontCache3.getInstance().getGlyphRegistry())
            {

                Namespace ff=Coercions.castOrNull(kv , Namespace.class);
                EmptyNode e=Coercions.castOrNull(kv , EmptyNode.class);
                if (Coercions.castOrNull(kv , BaseSchema.class) != null)
                {
                    new BaseSchema.ParentLink(fontName, preserve, subset);
                    BaseSchema.clearArray(new CloneableMarker[]{null});
                }

                if (ff != null && StringUtils2.toLowerInvariant(ff.getPrefix()).equals(StringUtils2.toLowerInvariant(fontName)))
                {
                    if (ff.getParent() ==null)
                        BaseSchema.ParentLink.setParent(ff,FontCache3.getInstance().getFont(ff.getUri()));
                    return ff;
                } else if (ff == null && e != null && preserve)
                {

                    Operation fd = FontCache3.getInstance().getFont(fontName);
                    if (fd != null)
                    {

                        BaseNode alias = new BaseNode();
                        BaseSchema.ParentLink.setParent(alias,fd);
                        return alias;
                    }
                }
            }
        }
        return null;
    }

    private static BaseNode mapToStandardFont(String fontName)
    {
        int[] fontFamily={0};
        boolean isStandard = CharClassifier.findFontIndex(fontName,fontFamily);
        int familyIndex = fontFamily[0];
        String lookupName = "Arial";
        Operation fd = null;
        String substituteName = "TimesNewRoman";
        String actualFontName;
        if (isStandard)
        {
            switch (familyIndex)
            {
                case 0:
                case 3:
                    actualFontName = "TimesNewRoman";
                    break;
                case 1:
                    actualFontName = "Arial";
                    break;
                case 2:
                    actualFontName = "CourierNew";
                    break;
                case 4:
                    actualFontName = "TimesNewRoman-Bold";
                    break;
                case 5:
                    actualFontName = "Arial-Bold";
                    break;
                case 6:
                    actualFontName = "CourierNew-Bold";
                    break;
                case 7:
                    actualFontName = "DjVuDingbats";
                    break;
                case 8:
                    actualFontName = "TimesNewRoman-Italic";
                    break;
                case 9:
                    actualFontName = "Arial-Italic";
                    break;
                case 10:
                    actualFontName = "CourierNew-Italic";
                    break;
                case 11:
                    actualFontName = "TimesNewRoman-BoldItalic";
                    break;
                case 12:
                    actualFontName = "Arial-BoldItalic";
                    break;
                case 13:
                    actualFontName = "CourierNew-BoldItalic";
                    break;
                default:
                    actualFontName = null;
                    break;
            }
        }
        else
        {
            actualFontName = null;
        }

        if (actualFontName == null)
        {
            if (!StringUtils2.contains(fontName, "CenturyGothic"))
            {
                lookupName = "TimesNewRoman";
            }
            else
            {

                actualFontName = "SegoeUI";
                fd = FontCache3.getInstance().getFont("SegoeUI");
                if (fd != null)
                {
                    lookupName = actualFontName;
                }
            }
        }
        else
        {
            lookupName = actualFontName;
        }

        if (fd == null)
        {
            fd = FontCache3.getInstance().getFont(lookupName);
        }
        if (fd == null)
        {
            fd = FontCache3.getInstance().getFont("TimesNewRoman");
        } else
        {
            substituteName = lookupName;
        }

        if (fd == null)
        {
            substituteName = "LiberationSans";
            fd = FontCache3.getInstance().getFont("LiberationSans");
        }

        if (fd == null)
        {
            substituteName = "DroidSansMono";
            fd = FontCache3.getInstance().getFont("DroidSansMono");

        }

        Namespace alias = new Namespace(fontName, substituteName);
        BaseSchema.ParentLink.setParent(alias,fd);


        return alias;
    }

    private static byte[] readFontBytes(QualifiedName fntPath) {
        byte[] bytes = null;
        try (InputStream stream = fntPath.getValueType().openStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];

            int count;
            while ((count = stream.read(chunk)) != -1)
                buffer.write(chunk, 0, count);
            bytes = buffer.toByteArray();
        }catch (Exception ex)
        {

        }
        return bytes;
    }

    public static byte[] rc4Crypt(byte[] theory, byte[] key) {
        
        
        int index1 = 0;
        int index2 = 0;
        byte[] state = null;
        int counter = 0;
        byte[] Res = null;
        int x = 0;

        if (theory==null||theory.length==0)
        {
            return new byte[0];
        }


        Res = new byte[theory.length];
        x = theory.length;
        state = new byte[256];
        for (counter = 0; counter < 256; counter++)
        {
            state[counter] = (byte)counter;
        }
        index1 = 0;
        index2 = 0;
        for (counter = 0; counter < 256; counter++)
        {
            index2 = ((key[index1] & 0xFF) + (state[counter] & 0xFF) + index2) & 0xFF;
            byte tmp = state[counter];
            state[counter] = state[index2];
            state[index2] = tmp;
            index1 = (index1 + 1) % key.length;
        }
        index1 = 0;
        index2 = 0;
        for (counter = 0; counter < x; counter++)
        {
            index1 = (index1 + 1) & 0xFF;
            index2 = ((state[index1] & 0xFF) + index2 ) & 0xFF;
            byte tmp = state[index2];
            state[index2] = state[index1];
            state[index1] = tmp;
            Res[counter] = (byte)((state[((state[index1] & 0xFF) + (state[index2] & 0xFF)) & 0xFF] & 0xFF) ^ (theory[counter] & 0xFF));
        }

        return Res;
    }


}
