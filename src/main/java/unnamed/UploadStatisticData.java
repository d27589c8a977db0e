package unnamed;

/**
 * One network statistics record handed to IUploadStatistics.upload.
 */
public class UploadStatisticData {
}
