/*
 * A mutable holder for metadata about one PDF417 segment and the file it belongs to. Each getter
 * and setter only reads or writes its field, with no checks or copies. The numeric fields for
 * checksum, file size, segment count and timestamp start at -1. segmentIndex starts at 0 and
 * lastSegment at false.
 */
package pdf417;

public final class Pdf417ResultMetadata {
    public String addressee;
    /**
     * These start at -1 rather than 0, so an unset value differs from a real zero unless -1 is
     * stored explicitly.
     */
    public int checksum = -1;
    public String fileId;
    public String fileName;
    public long fileSize = -1;
    public boolean lastSegment;
    /**
     * The getter and setter pass the array reference itself, so changes the caller makes to the
     * array show up here.
     */
    public int[] optionalData;
    public String sender;
    public int segmentCount = -1;
    /**
     * Starts at 0, the same as a real first index, so an unset index cannot be told apart from
     * index 0.
     */
    public int segmentIndex;
    public long timestamp = -1;

    public int getSegmentIndex() {
        return this.segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Deprecated
    public int[] getOptionalData() {
        return this.optionalData;
    }

    @Deprecated
    public void setOptionalData(int[] optionalData) {
        this.optionalData = optionalData;
    }

    public boolean isLastSegment() {
        return this.lastSegment;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAddressee() {
        return this.addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getChecksum() {
        return this.checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
