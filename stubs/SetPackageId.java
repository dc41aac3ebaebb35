// Build tool of the vendor resources stand-in: copies the apk that aapt packed from
// stubs/vendor-res and gives its resource package another id (0x09 for the vendor framework's
// package), since Debian's aapt has no option for it.
// Usage: java SetPackageId.java IN.apk OUT.apk ID

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SetPackageId {
    public static void main(String[] args) throws Exception {
        int id = Integer.parseInt(args[2]);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                byte[] data = bytes.toByteArray();
                ZipEntry copy = new ZipEntry(e.getName());
                if (e.getName().equals("resources.arsc")) {
                    // ResTable header, then the global string pool, then the package chunk whose
                    // id follows its type, header size and size.
                    ByteBuffer table = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                    int headerSize = table.getShort(2);
                    int packageChunk = headerSize + table.getInt(headerSize + 4);
                    table.putInt(packageChunk + 8, id);
                    // the asset manager maps resources.arsc, so it stays uncompressed
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
