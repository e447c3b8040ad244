package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.wbt.domain.AnswerLog;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.services.search.navigation.TestCriteriaFactory;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * PDF report service for all users missed questions across a module
 */
public class MissedQuestionGraphReportService extends WBTEngineServiceAdapter {
    /* SERVICE ID */
    public final static String SERVICE_NAME = "missedQuestionGraphReportService";
    public final static String FILE_NAME = "MissedQuestionReport.pdf";

    /* SERVICE PARAMETERS */
    public final static String MODULE_ID = "moduleId";

    //vars
    private MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();

    //final loggers
    private static final Log log = LogFactory.getLog(MissedQuestionGraphReportService.class);


    @Override
    public String getName() {
        return MissedQuestionGraphReportService.SERVICE_NAME;
    }

    public void service(IRequestCycle cycle) throws IOException {
        if (!this.getWbtVisit().getAuthenticatedUser().hasBasicAccess()) {
            throw new PageRedirectException("NotAuthorized");
        }

        //log
        MissedQuestionGraphReportService.log.info(this.getWbtVisit().getAuthenticatedUser() + " retrieved file via " +
            MissedQuestionGraphReportService.SERVICE_NAME + "");

        // get all the info we want
        Long moduleId = this.unsqueezeParameter(cycle, Long.class, MODULE_ID);
        Module module =
            this.getHibernateSearchService().getById(Module.class, moduleId);
        JFreeChart chart = this.generateChart(module);

        // request and response object
        WebResponse response = cycle.getInfrastructure().getResponse();

        // prompt user for download (content-disposition)
        response.setHeader("Content-disposition", "attachment" + "; filename=" +
            MissedQuestionGraphReportService.FILE_NAME);

        // make them get a fresh copy every time
        response.setHeader("Cache-Control", "max-age=0");

        // output to the client
        OutputStream out = response.getOutputStream(new ContentType(this.mimeTypes
            .getContentType(MissedQuestionGraphReportService.FILE_NAME)));

        // convert the chart to PDF
        JFreeChartToPDF(chart, out);

        out.flush();
    }

    @SuppressWarnings("unchecked")
    private JFreeChart generateChart(Module module) {
        // maps test/question text to a missed count; first filled with zeros for every question of the module,
        // then the missed answers from the answer logs are added
        Map<TestQuestionKey, Integer> missedQuestions = new HashMap<TestQuestionKey, Integer>();

        // grab relevant tests
        List<TestData> tests = this.getHibernateSearchService().find(new TestCriteriaFactory(module));

        // grab all questions from tests, so we can populate the map with zeros
        for (TestData test : tests) {
            for (Questions question : test.getQuestions()) {
                missedQuestions.put(new TestQuestionKey(test, question), 0);
            }
        }

        // grab all answer logs; only those for this module's questions are counted
        List<AnswerLog> answerLogs = this.getHibernateSearchService().getAll(AnswerLog.class);
        for (AnswerLog answerLog : answerLogs) {
            // check the correctness of each answer
            if (!answerLog.isCorrect()) {
                // find the test and the question text to build the map key
                Questions question = answerLog.getAnswer().getQuestions();
                TestData test = question.getTest();
                TestQuestionKey key = new TestQuestionKey(test, question);
                // only count questions that belong to this module's tests
                if (missedQuestions.containsKey(key)) {
                    Integer count = missedQuestions.get(key);
                    missedQuestions.put(new TestQuestionKey(test, question), count + 1);
                }
            }
        }

        // create the JFreeChart DefaultCategoryDataset as we are doing a bar char and we want 3D
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Map.Entry<TestQuestionKey, Integer> missedQuestion : missedQuestions.entrySet()) {
            // extract data from the map; the test name keeps equal questions of two tests apart
            String question = missedQuestion.getKey().getTest() + ": " + missedQuestion.getKey().getQuestion();
            Integer missed = missedQuestion.getValue();
            // put the data in the bar chat dataset
            dataset.setValue(missed, "Questions Missed", question);
        }

        // create the 3D bar chart from the dataset
        JFreeChart chart =
            ChartFactory.createBarChart3D("Question Missed for Module " + module.getNullSafeName().getValue(),
                "Question", "Number Missed", dataset, PlotOrientation.HORIZONTAL, false, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.lightGray);
        plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        plot.getDomainAxis().setMaximumCategoryLabelLines(5);
        plot.getRenderer().setSeriesPaint(0, Color.cyan);

        return chart;
    }

    private void JFreeChartToPDF(JFreeChart chart, OutputStream out) {
        Rectangle page = PageSize.A4;
        float width = page.getWidth();
        float height = page.getHeight();
        Document document = new Document(page);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();

            PdfContentByte contentByte = writer.getDirectContent();
            PdfTemplate template = contentByte.createAppearance(width, height);
            Graphics2D graphics2d = template.createGraphics(width, height, new DefaultFontMapper());
            Rectangle2D rectangle2d = new Rectangle2D.Double(0, 0, width, height);

            /* actually make the chart into a PDF */
            chart.draw(graphics2d, rectangle2d);
            graphics2d.dispose();
            contentByte.addTemplate(template, 0, 0);
        } catch (Exception e) {
            throw new RuntimeException("Could not convert chart to PDF.", e);
        }
        document.close();
    }

    /**
     * A composite map key made of the test name and the question text
     */
    private static class TestQuestionKey {
        private String test;
        private String question;

        public TestQuestionKey(TestData test, Questions question) {
            this.test = test.getName();
            this.question = question.getQuestion();
        }

        public String getTest() {
            return test;
        }

        public void setTest(String test) {
            this.test = test;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        //generated hashcode/equals
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((question == null) ? 0 : question.hashCode());
            result = prime * result + ((test == null) ? 0 : test.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TestQuestionKey other = (TestQuestionKey) obj;
            if (question == null) {
                if (other.question != null)
                    return false;
            } else if (!question.equals(other.question))
                return false;
            if (test == null) {
                if (other.test != null)
                    return false;
            } else if (!test.equals(other.test))
                return false;
            return true;
        }
    }
}
