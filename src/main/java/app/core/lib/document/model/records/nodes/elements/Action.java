/*
 * Reads and assembles page content. Three static helpers pick an annotation's normal appearance by
 * its state and inspect bytes around a TokenReader position while parsing inline images and line
 * ends. buildCommandStream turns a page's content object into a CommandStream. It can return a
 * cached result, or it gathers the decoded bytes of one stream, an array of streams or a text
 * string into one buffer and copies them to an output buffer, optionally framed by save and
 * restore graphics-state operators. The nested CommandTable maps command names to NamedContentList
 * entries and refuses duplicates.
 */
package app.core.lib.document.model.records.nodes.elements;

import cache.CacheRegistry;
import pdf.core.document.CharClassifier;
import io.randomaccess.TokenReader;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.stream.StreamObject;
import app.pdf.resources.operators.state.RestoreGraphicsState;
import app.pdf.resources.operators.state.SaveGraphicsState;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.util.base.StringIndex;

import java.util.Iterator;

public abstract class Action {
   private boolean reusable;
   private String label;
   private boolean ready;
   /**
    * When true, buildCommandStream first returns any CommandStream stored for the same content
    * object in the context's recent cache; the constructor sets it false.
    */
   private boolean cacheable;
   private boolean enabled;
   private NodeRegistry registry;
   private String contentName;
   private int counter;
   private static final StringIndex LINE_INDEX = new StringIndex("line");

   // Picks the normal appearance for the current "AS" state, falling back to "Off".
   public static PdfStringObject getAppearanceStream(PdfDictionary annotation) {
      PdfObject appearance;
      // AP may be stored directly or as an indirect reference; resolving it first lets the same
      // dictionary checks apply to both.
      if (annotation.getItem("AP").isReference()) {
         appearance = annotation.getItem("AP").getReference().resolve();
      } else {
         appearance = annotation.getItem("AP");
      }

      if (appearance.isDictionary()) {
         PdfDictionary appearanceDict = appearance.asDictionary();
         // With a name-valued AS, the state selects an entry of the N subdictionary; both that
         // entry and the Off fallback count only when they are references.
         if (annotation.containsKey("AS") && annotation.getItem("AS").isName()) {
            NamedObject state = annotation.getItem("AS").asName();
            if (appearanceDict.containsKey("N") && appearanceDict.getItem("N").isDictionary()) {
               PdfDictionary normal = appearanceDict.getItem("N").asDictionary();
               if (normal.containsKey(state.getName()) && normal.getItem(state.getName()).isReference()) {
                  return normal.getItem(state.getName()).getReference();
               }

               if (normal.containsKey("Off") && normal.getItem("Off").isReference()) {
                  return normal.getItem("Off").getReference();
               }
            }
         } else if (appearanceDict.containsKey("N") && appearanceDict.getItem("N").isReference()) {
            return appearanceDict.getItem("N").getReference();
         }
      }

      // Reached when AP is not a dictionary or no matching reference was found.
      return null;
   }

   public Action() {
      this.label = "";
      this.ready = false;
      this.cacheable = false;
      this.enabled = false;
      this.registry = new NodeRegistry();
      this.contentName = null;
      this.counter = 0;
   }

   // Looks around the current position for the end of an inline image; the position is restored afterwards.
   public static boolean isEndOfInlineImage(TokenReader reader) {
      long position = reader.getPosition();

      boolean result;
      try {
         // Expects the reader on the E of EI, so the byte two ahead is the delimiter after the
         // operator. Example: at position 100 over the bytes E, I, space, Q, the byte at 102 is a
         // space and the checks go on.
         reader.seek(position + 2L, 0);
         if (CharClassifier.isWhitespace(reader.peek())) {
            // A line break just before EI ends the image at once; otherwise the two bytes before
            // are compared with "~>".
            reader.seek(position - 1L, 0);
            if (!CharClassifier.isLineBreak(reader.peek())) {
               reader.seek(position - 2L, 0);
               if ("~>".equals(reader.readString(2))) {
                  return true;
               }

               // Last test matches exactly five bytes: EI, newline, Q, newline; EI, space, Q,
               // carriage return; or EI, newline, Q, carriage return. So EI, space, Q, newline
               // gives false.
               reader.seek(position, 0);
               String marker = reader.readString(5);
               result = "EI\nQ\n".equals(marker) || "EI Q\r".equals(marker) || "EI\nQ\r".equals(marker);
               return result;
            }

            return true;
         }

         result = false;
      } finally {
         // Runs on every path, including the early returns in the try, so callers find the reader
         // where it was.
         reader.seek(position, 0);
      }

      return result;
   }

   public static void skipEol(TokenReader reader) {
      // Checks CRLF first, then a single newline or space, and seeks by the matched length with
      // origin 1; any other byte causes no seek.
      if ("\r\n".equals(reader.readString(2))) {
         reader.seek(2L, 1);
      } else if (reader.peek() == '\n') {
         reader.seek(1L, 1);
      } else if (reader.peek() == ' ') {
         reader.seek(1L, 1);
      }

   }

   public CommandStream buildCommandStream(PdfObject content, PdfObjectSource source, boolean addMarkers) {
      NodeList2 streams;
      CacheRegistry cacheRegistry = ((AbstractPdfObject)content).getContext().getCache();
      if (this.cacheable) {
         Object[] cached = new Object[]{null};
         // tryGet fills slot 0 of the array when the content has an entry, so a non-null slot
         // means a hit.
         cacheRegistry.getRecentCache().tryGet(content, cached);
         if (cached[0] != null) {
            return (CommandStream)cached[0];
         }
      }

      PdfString text;
      // Accepts one stream, an array whose entries with a null asStream are skipped, or a string;
      // any other type throws InvalidOperationException.
      if (content.isStream()) {
         streams = new NodeList2();
         ContextProvider stream = content.asStream();
         streams.add(content.asStream());
         stream.getSourceType().getDecodedData();
         text = null;
      } else if (!content.isArray()) {
         if (!content.isString()) {
            throw new InvalidOperationException("Wrong format of page's content.");
         }

         text = content.asString();
         text.getRawText().length();
         streams = null;
      } else {
         streams = new NodeList2();
         SequenceNode parts = content.asArray();
         int count = parts.getCount();

         for(int i = 0; i < count; ++i) {
            ContextProvider stream = parts.getNodeAt(i).asStream();
            if (stream != null) {
               stream.getSourceType().getDecodedData();
               streams.add(stream);
            }
         }

         text = null;
      }

      new CommandStream();
      new NodeList2();
      ByteBuffer2 buffer;
      if (streams != null) {
         buffer = new ByteBuffer2();
         byte[] chunk = new byte[4096];
         int index = 0;

         // index counts the streams written so far, so the separator goes only between parts.
         // Example: streams holding q and Q give the bytes q, space, Q.
         for(Iterator iterator = streams.iterator(); iterator.hasNext(); ) {
            ContextProvider stream = (ContextProvider)iterator.next();
            if (stream != null) {
               StreamObject data = stream.getSourceType();

               try {
                  // Parts are joined with a single space.
                  if (index > 0) {
                     buffer.writeByte((byte)32);
                  }

                  ++index;
                  AbstractStream decoded = data.getDecodedData();
                  // Rewinds the decoded data so the copy starts at its first byte even if it was
                  // read before.
                  decoded.seek(0L, 0);

                  while(true) {
                     // Copies in 4096-byte chunks until a read returns 0.
                     int read = decoded.readInto(chunk, 0, 4096);
                     if (read == 0) {
                        break;
                     }

                     buffer.write(chunk, 0, read);
                  }
               } finally {
                  // Each part's data is disposed after its copy, even when the copy throws.
                  if (data != null) {
                     data.dispose();
                  }

               }
            }
         }
      } else if (text != null) {
         // String content is encoded as UTF-8 to form the buffer.
         buffer = new ByteBuffer2(Encoding.getUtf8Encoding().encodeString(text.getText()));
      } else {
         buffer = null;
      }

      // Rewinds the assembled buffer so the whole content is copied below.
      buffer.seek(0L, 0);
      AbstractStream output = new ByteBuffer2();
      // With addMarkers, the content sits between a save-graphics-state operator and a restore
      // operator, each followed by a newline byte, so state changes made by the content stay
      // inside the pair.
      if (addMarkers) {
         byte[] marker = CommandStream.serialize(new SaveGraphicsState());
         output.write(marker, 0, marker.length);
         output.writeByte((byte)10);
      }

      TokenReader reader = null;

      CommandStream result;
      try {
         reader = PdfObjectFactory.openReader(buffer);
         // The buffer's length gives the byte count to copy.
         int length = (int)buffer.getLength();
         // The length is cast to int and read into one array of that size.
         byte[] bytes = new byte[length];
         buffer.readInto(bytes, 0, length);
         output.write(bytes, 0, length);
         // Leaves the source buffer rewound after the copy.
         buffer.setPosition(0L);
         reader.getLength();
         reader.getPosition();
      } finally {
         // Being in finally, the closing marker and the reader's disposal happen even if the copy
         // throws.
         if (addMarkers) {
            byte[] marker = CommandStream.serialize(new RestoreGraphicsState());
            output.write(marker, 0, marker.length);
            output.writeByte((byte)10);
         }

         result = new CommandStream(output);
         if (reader != null) {
            reader.dispose();
         }

      }

      return result;
   }

   /**
    * Same as the three-argument form with no graphics-state markers.
    */
   public CommandStream buildCommandStream(PdfObject content, PdfObjectSource source) {
      return this.buildCommandStream(content, source, false);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setReusable(boolean reusable) {
      this.reusable = reusable;
   }

   /**
    * Keyed by each command's getName(), so one name maps to at most one command.
    */
   public static class CommandTable extends HashTable2 {
      protected CommandTable() {
      }

      public void register(NamedContentList command) {
         // A null command throws ArgumentNullException and an already registered name throws
         // ArgumentOutOfRangeException; the table is left unchanged in both cases.
         if (command == null) {
            throw new ArgumentNullException("command");
         } else if (this.containsKey(command.getName())) {
            throw new ArgumentOutOfRangeException("Command already exists", "command");
         } else {
            this.put2(command.getName(), command);
         }
      }
   }
}
