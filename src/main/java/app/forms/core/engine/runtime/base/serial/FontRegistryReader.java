/*
 * Lists installed font entries by running Windows command-line tools and parsing their text
 * output. The constructor runs chcp.com once to learn the console code page and keeps its name as
 * the charset. listFontNames then runs reg query on the Fonts key and decodes the output with that
 * charset. Both commands go through readStream, which drains a process's output into a byte array.
 * An empty charset means the code page could not be read, and listFontNames then returns an empty
 * array without running anything.
 */
package app.forms.core.engine.runtime.base.serial;

import app.forms.util.data.common.lists.ByteList;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FontRegistryReader
{

    private final String charset;

    /**
     * Inicializa el FontRegistryReader y establece la página de códigos actual de Windows.
     */
    public FontRegistryReader()
    {
        String tempCP = "";

        try {
            Process process = Runtime.getRuntime().exec("chcp.com");
            process.waitFor();

            byte[] chcp = readStream(process.getInputStream());
            tempCP = new String(chcp);
            // Output such as "Active code page: 850" leaves " 850" after the last colon, and the
            // trim below reduces it to "850".
            int start = tempCP.lastIndexOf(':');

            if (start >= 0) {
                tempCP = tempCP.substring(start + 1);
            }
            else {
                // With no colon present, the last five characters are taken as the code-page text.
                tempCP = tempCP.substring(tempCP.length() - 5);
            }
        }
        catch (IOException | InterruptedException ignored) {}

        if (!tempCP.isEmpty()) {
            this.charset = tempCP.trim().replaceAll("[\r\n\t ]", "");
        }
        else {
            this.charset = tempCP;
        }
    }

    /**
     * Lee todos los bytes que recibe el Stream suministrado.
     */
    private static byte[] readStream(InputStream inputStream)
    {
        ByteList byteList = new ByteList();
        // The buffer is 0x1000000 bytes (16 MiB), and each read appends only the bytes it actually
        // returned; a read error just ends the loop with what was gathered.
        byte[] buff = new byte[0x1000000];
        int readed;

        try {
            do {
                readed = inputStream.read(buff);

                if (readed > 0) {
                    byteList.appendRange(buff, 0, readed);
                }
            } while (readed != -1);
        }
        catch (IOException ignored) {
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException ignored) {
            }
        }

        return byteList.toArrayAndClear();
    }

    /**
     * Retorna una lista de las fuentes instaladas en el registro de Windows.
     */
    @SuppressWarnings("all")
    public final String[] listFontNames()
    {
        if (charset.isEmpty()) {
            return new String[0];
        }

        String doc;
        byte[] buff;

        try {
            Process p = Runtime.getRuntime().exec("reg query \"HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts\"");
            buff = readStream(p.getInputStream());

            p.waitFor();

            // Null marks the output as not yet decoded, so the platform-default decoding below
            // applies when the charset is unsupported.
            doc = null;
        }
        catch (InterruptedException ex) {
            return new String[0];
        }
        catch (IOException ex) {
            return new String[0];
        }

        try {
            if (Charset.isSupported(charset)) {
                doc = new String(buff, charset);
            }
        }
        catch (UnsupportedEncodingException ignored) {
        }

        if (doc == null) {
            doc = new String(buff);
        }

        List<String> list = new ArrayList<>();
        String[] lines = doc.split("\r\n");

        for (String line : lines) {
            // Value lines hold name, type and data columns; splitting on REG_SZ plus four spaces
            // yields exactly two parts only for string values, and the data part is kept.
            String[] fki = line.split("REG_SZ {4}");

            if (fki.length == 2) {
                list.add(fki[1]);
            }
        }

        return list.toArray(new String[0]);
    }
}
