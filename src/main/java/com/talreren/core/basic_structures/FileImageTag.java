package com.talreren.core.basic_structures;

/**
 * FileImageTag class.
 * It's a child class of ImageTag containing information of the loaded files.
 */
public class FileImageTag extends ImageTag {
    private String filePath;
    /**
     * Neither pageNumber nor totalPages is range-checked. Both are stored as given, so the page is
     * not required to lie within totalPages.
     */
    private int pageNumber;
    private int totalPages;

    /**
     * The constructor of FileImageTag.
     *
     * @param filePath The file path of an image file.
     * @param pageNumber The page number of the image.
     * @param totalPages The total number of pages in the image file.
     */
    public FileImageTag(String filePath, int pageNumber, int totalPages) {
        // All three ImageTag arguments are zero here. The package-private constructor then sets
        // the image id separately.
        super(0, 0, 0);
        this.filePath = filePath;
        this.pageNumber = pageNumber;
        this.totalPages = totalPages;
    }

    /**
     * The constructor of FileImageTag.
     *
     * @param imageId The id of an image.
     * @param filePath The file path of an image file.
     * @param pageNumber The page number of the image.
     * @param totalPages The total number of pages in the image file.
     */
    FileImageTag(int imageId, String filePath, int pageNumber, int totalPages) {
        // The public constructor runs first, so the path and page fields are set before setImageId
        // replaces the image id.
        this(filePath, pageNumber, totalPages);
        super.setImageId(imageId);
    }

    /**
     * Calls this interface to get the file path of an image file.
     *
     * @return The file path of an image file.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Calls this interface to get the page number of the image.
     *
     * @return The page number of the image.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Calls this interface to get the total number of pages in the image file.
     *
     * @return The total number of pages in the image file.
     */
    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "FileImageTag{" +
                "filePath='" + filePath + '\'' +
                ", pageNumber=" + pageNumber +
                ", imageId=" + getImageId() +
                ", tagType=" + getTagType() +
                '}';
    }
}
