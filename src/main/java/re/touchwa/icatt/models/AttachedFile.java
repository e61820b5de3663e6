/*
 * Holds one attachment's file name, its contents as a base64 string and its size, all fixed at
 * construction. fileSize is a boxed Long, so it can be null.
 */
package re.touchwa.icatt.models;

public class AttachedFile {

    private String fileName = "";
    private String base64string = "";
    private Long fileSize;

    public AttachedFile(String fileName, String base64string, Long fileSize) {
        this.fileName = fileName;
        this.base64string = base64string;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getBase64string() {
        return this.base64string;
    }

    public Long getFileSize() {
        return this.fileSize;
    }
}
