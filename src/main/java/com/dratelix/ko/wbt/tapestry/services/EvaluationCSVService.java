/*
 * Serves one module's evaluation records as a downloadable CSV file. service checks basic access,
 * unsqueezes the module id, loads the module and its evaluations, sets attachment and no-cache
 * headers, and then hands an EvaluationDataDatasource built on the evaluations' iterator to
 * CSVWriter. The datasource maps each column index to an EvaluationDataColumn constant by
 * declaration order. Headings and cell values therefore always share one column order, and each
 * constant supplies its own heading and its own way of reading a record.
 */
package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.fmtnmlib.collection.CollectionUtils;
import com.dratelix.ko.fmtnmlib.csv.AbstractIteratableDataSource;
import com.dratelix.ko.fmtnmlib.csv.CSVWriter;
import com.dratelix.ko.fmtnmlib.csv.ICSVDataSource;
import com.dratelix.ko.wbt.domain.EvaluationData;
import com.dratelix.ko.wbt.domain.Module;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.Set;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;

public class EvaluationCSVService extends WBTEngineServiceAdapter {

    public final static String SERVICE_NAME = "evaluationCSVService";
    /**
     * Serves both as the suggested download name and as the key for the MIME type lookup, which
     * MimetypesFileTypeMap resolves from the file extension.
     */
    public final static String FILE_NAME = "evaluations.csv";

    /* SERVICE PARAMETERS */
    public final static String MODULE_ID = "moduleId";

    //vars
    private MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();

    //final loggers
    private static final Log log = LogFactory.getLog(EvaluationCSVService.class);


    @Override
    public String getName() {
        return EvaluationCSVService.SERVICE_NAME;
    }

    @SuppressWarnings("unchecked")
    public void service(IRequestCycle cycle) throws IOException {
        // The redirect is thrown before any header or byte is written, so a user without basic
        // access lands on the NotAuthorized page instead of receiving a partial file.
        if (!this.getWbtVisit().getAuthenticatedUser().hasBasicAccess()) {
            throw new PageRedirectException("NotAuthorized");
        }

        //log
        EvaluationCSVService.log.info(this.getWbtVisit().getAuthenticatedUser().getProfile().getName().toString()
            + " retrieved file via " + EvaluationCSVService.SERVICE_NAME + "");

        // get all the info we want
        Long moduleId = this.unsqueezeParameter(cycle, Long.class, MODULE_ID);
        Module module =
            this.getHibernateSearchService().getById(Module.class, moduleId);
        Set<EvaluationData> evaluations = module.getEvaluations();

        // request and response object
        WebResponse response = cycle.getInfrastructure().getResponse();

        // prompt user for download (content-disposition)
        response.setHeader("Content-disposition", "attachment" + "; filename=" + EvaluationCSVService.FILE_NAME);

        // make them get a fresh copy every time
        response.setHeader("Cache-Control", "max-age=0");

        // output to the client
        OutputStream out =
            response.getOutputStream(new ContentType(this.mimeTypes.getContentType(EvaluationCSVService.FILE_NAME)));

        // Records are read straight from the set's iterator, so the row order follows that set's
        // iteration order.
        ICSVDataSource datasource = new EvaluationDataDatasource(evaluations.iterator());
        CSVWriter.writeCSV(datasource, out);

        // Flushes so buffered CSV bytes reach the client; the stream itself is left to the
        // response.
        out.flush();
    }

    /**
     * Adapts EvaluationData records to the CSV writer's column interface; getCursor is the record
     * currently being written, supplied by the base class as it advances the iterator.
     */
    public static class EvaluationDataDatasource extends AbstractIteratableDataSource<EvaluationData> {
        private static final long serialVersionUID = 1255111340577329760L;

        public EvaluationDataDatasource(Iterator<EvaluationData> evaluationDataIterator) {
            this.setRecordIterator(evaluationDataIterator);
        }

        public int columnCount() {
            // Equals the number of enum constants, fifteen, so adding a constant adds a column
            // with no other change.
            return EvaluationDataColumn.values().length;
        }

        public String getColumnHeading(int index) {
            // The index is the constant's position in values(), so index 0 gives "Date" and index
            // 3 gives "Knowledge Level"; reordering the constants reorders the CSV columns.
            return EvaluationDataColumn.values()[index].getHeading();
        }

        public String getFieldValue(int index) {
            // For example, index 2 resolves to BACKGROUND and runs its getColumnValue on the
            // current record.
            return EvaluationDataColumn.values()[index].getColumnValue(this.getCursor());
        }

        /**
         * Nothing to prepare, since the record iterator is already set in the constructor.
         */
        public void initialize() {
        }
    }

    /**
     * Each constant pairs a CSV heading with a getColumnValue override that turns one
     * EvaluationData into that column's cell text.
     */
    public enum EvaluationDataColumn {
        DATE("Date") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                // A new SHORT date format in the default locale is created on each call, so the
                // output follows the server's locale.
                DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
                // A missing evaluation date becomes an empty cell instead of an error.
                return (cursor.getEvalDate() != null) ? format.format(cursor.getEvalDate()) : "";
            }
        },
        MODULE("Module Name") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getModule().getNullSafeName().getRelevantValue(false);
            }
        },
        BACKGROUND("Responsibilities") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                try {
                    // Joins the "background" property of each element of the background collection
                    // into one cell.
                    return CollectionUtils.implodeBeanCollection(cursor.getBackground(), "background");
                } catch (Exception e) {
                    // Any failure while joining yields an empty cell, so one bad record does not
                    // abort the whole export.
                    return "";
                }
            }
        },
        KNOWLEDGELEVEL("Knowledge Level") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getKnowledgeLevel().getName();
            }
        },
        EXPECTATIONS("Met Expectations") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getExpectations().getName();
            }
        },
        QUALITY("Quality Rating") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getQuality().getName();
            }
        },
        AMOUNT("Amount of Information") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getAmount().getName();
            }
        },
        JOBHELP("Help Job") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getJobHelp().getName();
            }
        },
        USERFRIENDLY("User Friendly") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getUserFriendly().getName();
            }
        },
        REACTION("Overall Reaction") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getReaction().getName();
            }
        },
        USEFULLESSON("Which lesson will be the most useful to you on your job?") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getUsefulLesson();
            }
        },
        MODULEDROP("What do think should be dropped from this module?") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getModuleDrop();
            }
        },
        MODULEADD("What do you think should be added to this module?") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getModuleAdd();
            }
        },
        LIKELEAST("What did you like least?") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getLikeLeast();
            }
        },
        LIKEMOST("What did you like most?") {
            @Override
            public String getColumnValue(EvaluationData cursor) {
                return cursor.getLikeMost();
            }
        };

        private final String heading;

        private EvaluationDataColumn(String heading) {
            this.heading = heading;
        }

        public String getHeading() {
            return this.heading;
        }

        /**
         * Declared abstract so that every constant must provide its own cell value.
         */
        public abstract String getColumnValue(EvaluationData cursor);
    }
}
