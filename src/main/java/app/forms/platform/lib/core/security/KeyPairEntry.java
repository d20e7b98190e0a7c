/*
 * Stores a key value as a small XML document, either as a file in a per-user "keypairs" directory
 * or in a static map, with both keyed by the same generated file name. The store path, its ready
 * flag and the map are static, so they are shared by every instance; any constructor call replaces
 * the path, under syncRoot. getFileName combines the provider, a container identifier and the
 * position, where the identifier comes from a state bit or from the key name. save writes toXml,
 * exists reads the stored XML back into keyValue, and delete removes the entry. usesFileStore is
 * never changed in this class, so file storage is the path that runs.
 */
package app.forms.platform.lib.core.security;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.dotnet.runtime.system.crypto.Md5;
import app.forms.dotnet.runtime.system.crypto.TokenInfo;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.port.system.core.io.Directory;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.EncodingWriter;
import app.forms.runtime.platform.io.StreamReader;
import lib.graphics.core.runtime.drawing.base.xml.XmlElement;
import app.forms.platform.lib.core.xmldoc.XmlDocument;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.TreeMap;

/*
* Represents a key pair in key store
*/
public class KeyPairEntry {
    
    /**
     * Lock for userKeyStorePath and storeReady, which getKeyStoreFile and the constructor both
     * change.
     */
    private static Object syncRoot = new Object();
    /**
     * Maps file name to XML text, used in place of files when usesFileStore is false.
     */
    private static TreeMap<String, String> memoryStore = new TreeMap<String, String>();
    private static boolean usesFileStore = true;
    /**
     * When false, the next getKeyStoreFile call appends "keypairs" to the path and checks for the
     * directory.
     */
    private static boolean storeReady = false;
    private static String userKeyStorePath;
    private TokenInfo keyData;
    private String keyValue;
    private String fileName;
    private String identifierCache;


    /*
    * Constructor
    */
    public KeyPairEntry(TokenInfo parameters) {
        this(parameters, null, null);
    }

    public KeyPairEntry(TokenInfo parameters, String keyValue, String keyStorePathPrm) {
        if (parameters == null)
            throw new ArgumentNullException("parameters");
        // The entry works on a new TokenInfo built by copyKeyData, not on the caller's instance.
        this.keyData = copyKeyData(parameters);
        this.keyValue = keyValue;
        // Setting a new path clears storeReady, so the next lookup appends "keypairs" to it and
        // creates the directory if it is missing.
        synchronized (syncRoot) {
            // Passing null, as the one-argument constructor does, makes the next lookup fall back
            // to the user data path.
            userKeyStorePath = keyStorePathPrm;
            storeReady = false;
        }
    }

    /*
    * Make copy of key parameters
    */
    private static TokenInfo copyKeyData(TokenInfo parameters) {
        // Only provider, algorithm, name, position and state are carried over.
        TokenInfo ret = new TokenInfo(
            parameters.provider, 
            parameters.algorithm, 
            parameters.name);
        ret.position = parameters.position;
        ret.setState(parameters.getState());
        return ret;
    }

    /*
    * Get user key store path
    */
    private static String getKeyStoreFile() {
        synchronized (syncRoot) {
            // For example, path P with storeReady false becomes P/keypairs, which is checked or
            // created; later calls return it unchanged until a constructor resets the flag.
            if (usesFileStore && (userKeyStorePath == null || !storeReady)) {
                if (userKeyStorePath == null)
                    userKeyStorePath = FileSystem.getUserDataPath();
                userKeyStorePath = FileSystem.combine(userKeyStorePath, "keypairs");
                storeReady = Directory.isDirectory(userKeyStorePath);
                if (!storeReady) {
                    try {
                        Directory.createDirectory(userKeyStorePath);
                        storeReady = true;
                    }
                    catch (RuntimeException e) {
                        String logMsg = StringUtils2.getText("Could not create user key store '{0}'.");
                        // If creation fails, storeReady stays false and the cause is wrapped with
                        // the path in the message.
                        throw new CryptographicException(
                            StringUtils2.format(logMsg, new Object[] { userKeyStorePath }), e
                            );
                    }
                }
            }
        }
        return userKeyStorePath;
    }

    /*
    * Serialize key values to Xml string
    */
    private String toXml() {
        TextBuilder buff = new TextBuilder();
        // FolderLocator.osName fills each line-break slot in the template.
        TextBuilder.format(buff, "<KeyPair>{0}\t<Properties>{0}\t\t<Provider ", new Object[] { 
            FolderLocator.osName 
        });
        // The Name attribute is written only for a non-empty algorithm.
        if (keyData.algorithm != null && keyData.algorithm.length() != 0)
            TextBuilder.format(buff, "Name=\"{0}\" ", new Object[] { keyData.algorithm });
        TextBuilder.format(buff, "Type=\"{0}\" />{1}\t\t<Container ", new Object[] { 
            keyData.provider, FolderLocator.osName 
        });
        TextBuilder.format(buff, "Name=\"{0}\" />{1}\t</Properties>{1}\t<KeyValue", new Object[] { 
            getIdentifier(), FolderLocator.osName 
        });
        // Position -1 leaves out the Id attribute.
        if (keyData.position != -1)
            TextBuilder.format(buff, " Id=\"{0}\" ", new Object[] { keyData.position });
        // The key value is inserted as it stands, and loadKeyValueFromXml later reads it back as
        // the first child of KeyValue.
        TextBuilder.format(buff, ">{1}\t\t{0}{1}\t</KeyValue>{1}</KeyPair>{1}", new Object[] { 
            getKeyValue(), FolderLocator.osName 
        });
        return buff.toString();
    } 

    /*
    * Get container identifier as string
    */
    private String getIdentifier() {
        if (identifierCache == null) {
            // State bit 2 selects the fixed identifier "default"; for example, state 3 has that
            // bit set.
            if ((keyData.getState() & 2) == 2)
                identifierCache = "default";
            else {
                if (keyData.name == null || keyData.name.length() == 0)
                    identifierCache = AppContext.newId().toString();
                else {
                    byte[] data = Encoding.getUtf8Encoding().encodeString(keyData.name);
                    // The MD5 of the UTF-8 name is the input to AppContext, so the same name
                    // always gives the same identifier.
                    byte[] hash = Md5.create().computeHash(data);
                    identifierCache = new AppContext(hash).toString();
                }
            }
        }
        return identifierCache;
    }

    /*
    * Parse Xml and extract key Xml value
    */
    private void loadKeyValueFromXml(String data) {
        XmlDocument doc = new XmlDocument();
        doc.load(data);
        XmlElement root = doc.getRootElement();
        // A root other than KeyPair, or a KeyValue without children, leaves keyValue as it was.
        if ("KeyPair".equals(root.getTagName())) {
            XmlElement keyv = root.getChild("KeyValue");
            if (keyv.getChildren().size() > 0)
                keyValue = keyv.getChildren().get(0).toString();
        }
    }

    /*
    *  Set default key value
    */
    public void setDefaultKeyValue(String value) {
        // Used to give a value only when none was set or loaded by exists().
        if (keyValue == null)
            keyValue = value;
    }

    /*
    * Create key file name
    */
    public String getFileName() {
        if (fileName == null) {
            // Example result: "[provider][identifier][position].xml"; it is cached, so a path
            // changed later does not move an existing entry.
            fileName = StringUtils2.formatWith(
                CharsetUtil.getInvariantCulture(),
                "[{0}][{1}][{2}].xml",
                keyData.provider, getIdentifier(), keyData.position
                );
            if (usesFileStore)
                fileName = FileSystem.combine(getKeyStoreFile(), fileName);
        }
        return fileName;
    }    

    /*
    * Check whether the current key exists
    */
    public boolean exists() {
        boolean ret;
        if (usesFileStore) {
            // Besides answering, a hit loads the stored key value into keyValue, so call exists
            // before getKeyValue to read a saved key.
            ret = FileChecker.exists(getFileName());
            if (ret) {
                StreamReader sw = FileChecker.openReader(getFileName());
                try {
                    loadKeyValueFromXml(sw.readToEnd());
                } finally {
                    if (sw != null)
                        sw.close();
                }
            }
        } else {
            ret = memoryStore.containsKey(getFileName());
            if (ret) {
                String xml = memoryStore.get(getFileName());
                loadKeyValueFromXml(xml);
            }
        }
        return ret;
    }

    /*
    * Save key
    */
    public void save() {
        if (usesFileStore) {
            AbstractStream stream = FileChecker.openFile(getFileName(), 2);
            try {
                EncodingWriter writer = new EncodingWriter(stream, Encoding.getUtf8Encoding());
                writer.writeString(toXml());
                // The writer is closed before the finally block closes the stream.
                writer.close();
            } finally {
                if (stream != null)
                    stream.close();
            }
        } else {
            memoryStore.put(getFileName(), toXml());
        }
    }

    /*
    * Get key value as Xml
    */
    public String getKeyValue() {
        return this.keyValue;
    }

    public void setKeyValue(String value) {
        this.keyValue = value;
    }

    /*
    * Delete stored key
    */
    public void delete() {
        if (usesFileStore)
            FileChecker.delete(getFileName());
        else
            if (memoryStore.containsKey(getFileName()))
                memoryStore.remove(getFileName());
    }

}
