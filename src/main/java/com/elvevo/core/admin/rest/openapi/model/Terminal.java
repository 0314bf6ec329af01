/*
 * Holds one terminal's configuration as a mutable bean that Gson reads and writes, with each
 * field's JSON key given by its @SerializedName annotation. Every property has three access paths:
 * a fluent method that stores the value and returns this for chaining, a plain setter, and a
 * getter. Each collection property also has an add…Item method that creates the collection on
 * first use. The equals, hashCode and toString methods all cover the same seventeen properties,
 * leaving out requestDate, which this class keeps only to satisfy ModelInterface.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.annotations.SerializedName;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

public class Terminal implements ModelInterface
{
    /**
     * Nested settings objects are stored by reference, so a caller that changes an object after
     * passing it in also changes what this terminal returns and how it compares.
     */
    @SerializedName("alternativeTenders")
    private TerminalAlternativeTenders alternativeTenders;
    @SerializedName("bankSettings")
    private TerminalBankSettings bankSettings;
    @SerializedName("fraudDetection")
    private TerminalFraudDetection fraudDetection;
    @SerializedName("integrationSettings")
    private IntegrationSettings integrationSettings;
    @SerializedName("merchantDetails")
    private MerchantDetails merchantDetails;
    @SerializedName("paymentProcessor")
    private String paymentProcessor;
    private Date requestDate;
    @SerializedName("terminalFeatures")
    private TerminalFeatures terminalFeatures;
    @SerializedName("terminalLocation")
    private TerminalLocationDetails terminalLocation;
    @SerializedName("terminalNumber")
    private String terminalNumber;
    @SerializedName("volumeLimits")
    private TerminalVolumeLimits volumeLimits;
    public static final String SERIALIZED_NAME_ALTERNATIVE_TENDERS = "alternativeTenders";
    public static final String SERIALIZED_NAME_BANK_SETTINGS = "bankSettings";
    public static final String SERIALIZED_NAME_FRAUD_DETECTION = "fraudDetection";
    public static final String SERIALIZED_NAME_INTEGRATION_SETTINGS = "integrationSettings";
    @SerializedName("processingRules")
    private List<ProcessingRule> processingRules = null;
    public static final String SERIALIZED_NAME_LINKS = "links";
    public static final String SERIALIZED_NAME_MERCHANT_DETAILS = "merchantDetails";
    public static final String SERIALIZED_NAME_PAYMENT_PROCESSOR = "paymentProcessor";

    @SerializedName("terminalTips")
    private List<TerminalTip> terminalTips = null;

    @SerializedName("terminalTaxes")
    private List<TerminalTax> terminalTaxes = null;

    @SerializedName("terminalCustomFields")
    private List<TerminalCustomField> terminalCustomFields = null;

    public static final String SERIALIZED_NAME_PROCESSING_RULES = "processingRules";
    @SerializedName("supportedCards")
    private Set<String> supportedCards = null;

    @SerializedName("supportedDeviceTypes")
    private List<String> supportedDeviceTypes = null;

    @SerializedName("links")
    private Set<HypermediaLink> links = null;

    public static final String SERIALIZED_NAME_SUPPORTED_CARDS = "supportedCards";
    public static final String SERIALIZED_NAME_SUPPORTED_DEVICE_TYPES = "supportedDeviceTypes";
    public static final String SERIALIZED_NAME_TERMINAL_CUSTOM_FIELDS = "terminalCustomFields";
    public static final String SERIALIZED_NAME_TERMINAL_FEATURES = "terminalFeatures";
    public static final String SERIALIZED_NAME_TERMINAL_LOCATION = "terminalLocation";
    public static final String SERIALIZED_NAME_TERMINAL_NUMBER = "terminalNumber";

    public static final String SERIALIZED_NAME_TERMINAL_TAXES = "terminalTaxes";

    public static final String SERIALIZED_NAME_TERMINAL_TIPS = "terminalTips";
    public static final String SERIALIZED_NAME_VOLUME_LIMITS = "volumeLimits";

    /**
     * Same effect as setPaymentProcessor but returns this, so calls chain, e.g. new
     * Terminal().paymentProcessor(p).terminalNumber(n).
     */
    public Terminal paymentProcessor(final String paymentProcessor)
    {
        this.paymentProcessor = paymentProcessor;
        return this;
    }

    /**
     * The financial entity that will process and authorize the operations performed by the terminal.
     *
     * @return paymentProcessor
     **/
    @ApiModelProperty(required = true, value = "The financial entity that will process and authorize the operations performed by the terminal.")
    public String getPaymentProcessor()
    {
        return paymentProcessor;
    }

    /**
     * The getter's annotation marks this property as required, but the setter does no check, so
     * null or any other value is stored as given.
     */
    public void setPaymentProcessor(final String paymentProcessor)
    {
        this.paymentProcessor = paymentProcessor;
    }

    public Terminal terminalNumber(final String terminalNumber)
    {
        this.terminalNumber = terminalNumber;
        return this;
    }

    /**
     * Unique number assigned by the gateway.
     *
     * @return terminalNumber
     **/
    @ApiModelProperty(required = true, value = "Unique number assigned by the gateway.")
    public String getTerminalNumber()
    {
        return terminalNumber;
    }

    /**
     * Stores the value without validation, like every other setter here; the required flag on its
     * getter is metadata for the API model only.
     */
    public void setTerminalNumber(final String terminalNumber)
    {
        this.terminalNumber = terminalNumber;
    }

    public Terminal merchantDetails(final MerchantDetails merchantDetails)
    {
        this.merchantDetails = merchantDetails;
        return this;
    }

    /**
     * Get merchantDetails
     *
     * @return merchantDetails
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public MerchantDetails getMerchantDetails()
    {
        return merchantDetails;
    }

    public void setMerchantDetails(final MerchantDetails merchantDetails)
    {
        this.merchantDetails = merchantDetails;
    }

    public Terminal bankSettings(final TerminalBankSettings bankSettings)
    {
        this.bankSettings = bankSettings;
        return this;
    }

    /**
     * Get bankSettings
     *
     * @return bankSettings
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalBankSettings getBankSettings()
    {
        return bankSettings;
    }

    public void setBankSettings(final TerminalBankSettings bankSettings)
    {
        this.bankSettings = bankSettings;
    }

    public Terminal terminalLocation(final TerminalLocationDetails terminalLocation)
    {
        this.terminalLocation = terminalLocation;
        return this;
    }

    /**
     * Get terminalLocation
     *
     * @return terminalLocation
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalLocationDetails getTerminalLocation()
    {
        return terminalLocation;
    }

    public void setTerminalLocation(final TerminalLocationDetails terminalLocation)
    {
        this.terminalLocation = terminalLocation;
    }

    public Terminal terminalFeatures(final TerminalFeatures terminalFeatures)
    {
        this.terminalFeatures = terminalFeatures;
        return this;
    }

    /**
     * Get terminalFeatures
     *
     * @return terminalFeatures
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalFeatures getTerminalFeatures()
    {
        return terminalFeatures;
    }

    public void setTerminalFeatures(final TerminalFeatures terminalFeatures)
    {
        this.terminalFeatures = terminalFeatures;
    }

    public Terminal fraudDetection(final TerminalFraudDetection fraudDetection)
    {
        this.fraudDetection = fraudDetection;
        return this;
    }

    /**
     * Get fraudDetection
     *
     * @return fraudDetection
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalFraudDetection getFraudDetection()
    {
        return fraudDetection;
    }

    public void setFraudDetection(final TerminalFraudDetection fraudDetection)
    {
        this.fraudDetection = fraudDetection;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here, and
     * addProcessingRulesItem appends into that same list; if the list passed in is unmodifiable,
     * that add throws UnsupportedOperationException.
     */
    public Terminal processingRules(List<ProcessingRule> processingRules) {
        this.processingRules = processingRules;
        return this;
    }

    public Terminal addProcessingRulesItem(ProcessingRule processingRulesItem) {
        // Creates the list on the first add only, e.g. on a new Terminal,
        // addProcessingRulesItem(r1).addProcessingRulesItem(r2) yields [r1, r2], while before any
        // add or set the getter returns null.
        if (this.processingRules == null) {
            this.processingRules = new ArrayList<ProcessingRule>();
        }
        // ArrayList accepts null and repeated items, so both are kept in order.
        this.processingRules.add(processingRulesItem);
        return this;
    }

    /**
     * The list of rules that allows for changing the way transactions are processed by this terminal. Each rule has its own conditions which leads to a certain action when all of them are met.<br />For example, processing rules can be used to route transactions to other terminals in your account.
     * @return processingRules
     **/
    @ApiModelProperty(value = "The list of rules that allows for changing the way transactions are processed by this terminal. Each rule has its own conditions which leads to a certain action when all of them are met.<br />For example, processing rules can be used to route transactions to other terminals in your account.")
    @Nullable
    public List<ProcessingRule> getProcessingRules() {
        // Returns the stored list itself, which may be null; changing the returned list changes
        // this terminal and its hashCode.
        return processingRules;
    }

    public void setProcessingRules(List<ProcessingRule> processingRules) {
        this.processingRules = processingRules;
    }

    public Terminal alternativeTenders(final TerminalAlternativeTenders alternativeTenders)
    {
        this.alternativeTenders = alternativeTenders;
        return this;
    }

    /**
     * Get alternativeTenders
     *
     * @return alternativeTenders
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalAlternativeTenders getAlternativeTenders()
    {
        return alternativeTenders;
    }

    public void setAlternativeTenders(final TerminalAlternativeTenders alternativeTenders)
    {
        this.alternativeTenders = alternativeTenders;
    }


    /**
     * Stores the caller's list by reference, in the same way as processingRules.
     */
    public Terminal terminalTips(List<TerminalTip> terminalTips) {
        this.terminalTips = terminalTips;
        return this;
    }

    public Terminal addTerminalTipsItem(TerminalTip terminalTipsItem) {
        // Lazily creates an ArrayList on the first add, so a null list becomes a one-item list.
        if (this.terminalTips == null) {
            this.terminalTips = new ArrayList<TerminalTip>();
        }
        this.terminalTips.add(terminalTipsItem);
        return this;
    }

    /**
     * The list of terminal's pre-configured tips.
     * @return terminalTips
     **/
    @ApiModelProperty(value = "The list of terminal's pre-configured tips.")
    @Nullable
    public List<TerminalTip> getTerminalTips() {
        return terminalTips;
    }

    public void setTerminalTips(List<TerminalTip> terminalTips) {
        this.terminalTips = terminalTips;
    }

    public Terminal terminalTaxes(List<TerminalTax> terminalTaxes) {
        this.terminalTaxes = terminalTaxes;
        return this;
    }

    public Terminal addTerminalTaxesItem(TerminalTax terminalTaxesItem) {
        // Same lazy creation as the other list properties, so the list exists only after the first
        // add or an explicit set.
        if (this.terminalTaxes == null) {
            this.terminalTaxes = new ArrayList<TerminalTax>();
        }
        this.terminalTaxes.add(terminalTaxesItem);
        return this;
    }

    /**
     * The list of terminal's supported taxes.
     * @return terminalTaxes
     **/
    @ApiModelProperty(value = "The list of terminal's supported taxes.")
    @Nullable
    public List<TerminalTax> getTerminalTaxes() {
        return terminalTaxes;
    }

    public void setTerminalTaxes(List<TerminalTax> terminalTaxes) {
        this.terminalTaxes = terminalTaxes;
    }

    public Terminal terminalCustomFields(List<TerminalCustomField> terminalCustomFields) {
        this.terminalCustomFields = terminalCustomFields;
        return this;
    }

    public Terminal addTerminalCustomFieldsItem(TerminalCustomField terminalCustomFieldsItem) {
        // Lazily creates the list, so getTerminalCustomFields returns null until something is
        // added or set.
        if (this.terminalCustomFields == null) {
            this.terminalCustomFields = new ArrayList<TerminalCustomField>();
        }
        this.terminalCustomFields.add(terminalCustomFieldsItem);
        return this;
    }

    /**
     * List of additional data fields that can be used when performing transactions or storing secure credentials.<br />For more information about custom fields, see Special Fields and Parameters.
     * @return terminalCustomFields
     **/
    @ApiModelProperty(value = "List of additional data fields that can be used when performing transactions or storing secure credentials.<br />For more information about custom fields, see [Special Fields and Parameters](https://docs.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_custom_fields).")
    @Nullable
    public List<TerminalCustomField> getTerminalCustomFields() {
        return terminalCustomFields;
    }

    public void setTerminalCustomFields(List<TerminalCustomField> terminalCustomFields) {
        this.terminalCustomFields = terminalCustomFields;
    }


    /**
     * Stores whatever Set the caller passes, so its iteration order depends on that Set's type,
     * not on this class.
     */
    public Terminal supportedCards(Set<String> supportedCards) {
        this.supportedCards = supportedCards;
        return this;
    }

    public Terminal addSupportedCardsItem(String supportedCardsItem) {
        // LinkedHashSet keeps first-insertion order and ignores repeats, e.g. adding "A", "B", "A"
        // leaves [A, B].
        if (this.supportedCards == null) {
            this.supportedCards = new LinkedHashSet<String>();
        }
        this.supportedCards.add(supportedCardsItem);
        return this;
    }

    /**
     * List of card brands supported by the terminal.
     * @return supportedCards
     **/
    @ApiModelProperty(value = "List of card brands supported by the terminal.")
    @Nullable
    public Set<String> getSupportedCards() {
        return supportedCards;
    }

    public void setSupportedCards(Set<String> supportedCards) {
        this.supportedCards = supportedCards;
    }

    public Terminal supportedDeviceTypes(List<String> supportedDeviceTypes) {
        this.supportedDeviceTypes = supportedDeviceTypes;
        return this;
    }

    public Terminal addSupportedDeviceTypesItem(String supportedDeviceTypesItem) {
        if (this.supportedDeviceTypes == null) {
            // Unlike supportedCards, this is an ArrayList, so adding "A", "B", "A" keeps all three
            // entries in that order.
            this.supportedDeviceTypes = new ArrayList<String>();
        }
        this.supportedDeviceTypes.add(supportedDeviceTypesItem);
        return this;
    }

    /**
     * List of POS device types supported by the terminal.
     * @return supportedDeviceTypes
     **/
    @ApiModelProperty(value = "List of POS device types supported by the terminal.")
    @Nullable
    public List<String> getSupportedDeviceTypes() {
        return supportedDeviceTypes;
    }

    public void setSupportedDeviceTypes(List<String> supportedDeviceTypes) {
        this.supportedDeviceTypes = supportedDeviceTypes;
    }

    public Terminal volumeLimits(final TerminalVolumeLimits volumeLimits)
    {
        this.volumeLimits = volumeLimits;
        return this;
    }

    /**
     * Get volumeLimits
     *
     * @return volumeLimits
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public TerminalVolumeLimits getVolumeLimits()
    {
        return volumeLimits;
    }

    public void setVolumeLimits(final TerminalVolumeLimits volumeLimits)
    {
        this.volumeLimits = volumeLimits;
    }

    public Terminal integrationSettings(final IntegrationSettings integrationSettings)
    {
        this.integrationSettings = integrationSettings;
        return this;
    }

    /**
     * Get integrationSettings
     *
     * @return integrationSettings
     **/
    @ApiModelProperty(value = "")
    @Nullable
    public IntegrationSettings getIntegrationSettings()
    {
        return integrationSettings;
    }

    public void setIntegrationSettings(final IntegrationSettings integrationSettings)
    {
        this.integrationSettings = integrationSettings;
    }

    /**
     * Stores the caller's Set by reference; addLinksItem then adds into that same set.
     */
    public Terminal links(Set<HypermediaLink> links) {
        this.links = links;
        return this;
    }

    public Terminal addLinksItem(HypermediaLink linksItem) {
        if (this.links == null) {
            // Duplicate links are decided by HypermediaLink's equals and hashCode, and a repeat
            // add leaves the set unchanged.
            this.links = new LinkedHashSet<HypermediaLink>();
        }
        this.links.add(linksItem);
        return this;
    }

    /**
     * List of hypermedia links containing the operations available for the resource.
     * @return links
     **/
    @ApiModelProperty(value = "List of hypermedia links containing the operations available for the resource.")
    @Nullable
    public Set<HypermediaLink> getLinks() {
        return links;
    }

    public void setLinks(Set<HypermediaLink> links) {
        this.links = links;
    }

    /**
     * Implements ModelInterface; the value lives only on this object and takes no part in equality
     * or the printed form.
     */
    @Override
    public Date getRequestDate()
    {
        return requestDate;
    }

    @Override
    public void setRequestDate(Date requestDate)
    {
        this.requestDate = requestDate;
    }

    @Override
    public boolean equals(final Object o)
    {
        // Identity shortcut: an object always equals itself, so no property needs to be compared.
        if (this == o)
        {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // Terminal, even with identical properties.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final Terminal terminal = (Terminal)o;
        // Objects.equals treats two nulls as equal and null versus an empty list as unequal. List
        // properties compare element by element in order, so [r1, r2] differs from [r2, r1]. The
        // two Set properties ignore order, so {A, B} equals {B, A}.
        return Objects.equals(this.paymentProcessor, terminal.paymentProcessor) &&
                Objects.equals(this.terminalNumber, terminal.terminalNumber) &&
                Objects.equals(this.merchantDetails, terminal.merchantDetails) &&
                Objects.equals(this.bankSettings, terminal.bankSettings) &&
                Objects.equals(this.terminalLocation, terminal.terminalLocation) &&
                Objects.equals(this.terminalFeatures, terminal.terminalFeatures) &&
                Objects.equals(this.fraudDetection, terminal.fraudDetection) &&
                Objects.equals(this.processingRules, terminal.processingRules) &&
                Objects.equals(this.alternativeTenders, terminal.alternativeTenders) &&
                Objects.equals(this.terminalTips, terminal.terminalTips) &&
                Objects.equals(this.terminalTaxes, terminal.terminalTaxes) &&
                Objects.equals(this.terminalCustomFields, terminal.terminalCustomFields) &&
                Objects.equals(this.supportedCards, terminal.supportedCards) &&
                Objects.equals(this.supportedDeviceTypes, terminal.supportedDeviceTypes) &&
                Objects.equals(this.volumeLimits, terminal.volumeLimits) &&
                Objects.equals(this.integrationSettings, terminal.integrationSettings) &&
                Objects.equals(this.links, terminal.links);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the properties equals compares, so equal terminals get equal hashes;
        // changing a collection after the terminal is put in a HashSet or used as a HashMap key
        // changes its hash and strands that entry.
        return Objects.hash(paymentProcessor, terminalNumber, merchantDetails, bankSettings, terminalLocation, terminalFeatures, fraudDetection, processingRules, alternativeTenders, terminalTips, terminalTaxes, terminalCustomFields, supportedCards, supportedDeviceTypes, volumeLimits, integrationSettings, links);
    }

    @Override
    public String toString()
    {
        // Builds one "name: value" line per compared property, four spaces in, between "class
        // Terminal {" and "}"; requestDate is not printed.
        final StringBuilder sb = new StringBuilder();
        sb.append("class Terminal {\n");

        sb.append("    paymentProcessor: ").append(toIndentedString(paymentProcessor)).append("\n");
        sb.append("    terminalNumber: ").append(toIndentedString(terminalNumber)).append("\n");
        sb.append("    merchantDetails: ").append(toIndentedString(merchantDetails)).append("\n");
        sb.append("    bankSettings: ").append(toIndentedString(bankSettings)).append("\n");
        sb.append("    terminalLocation: ").append(toIndentedString(terminalLocation)).append("\n");
        sb.append("    terminalFeatures: ").append(toIndentedString(terminalFeatures)).append("\n");
        sb.append("    fraudDetection: ").append(toIndentedString(fraudDetection)).append("\n");
        sb.append("    processingRules: ").append(toIndentedString(processingRules)).append("\n");
        sb.append("    alternativeTenders: ").append(toIndentedString(alternativeTenders)).append("\n");
        sb.append("    terminalTips: ").append(toIndentedString(terminalTips)).append("\n");
        sb.append("    terminalTaxes: ").append(toIndentedString(terminalTaxes)).append("\n");
        sb.append("    terminalCustomFields: ").append(toIndentedString(terminalCustomFields)).append("\n");
        sb.append("    supportedCards: ").append(toIndentedString(supportedCards)).append("\n");
        sb.append("    supportedDeviceTypes: ").append(toIndentedString(supportedDeviceTypes)).append("\n");
        sb.append("    volumeLimits: ").append(toIndentedString(volumeLimits)).append("\n");
        sb.append("    integrationSettings: ").append(toIndentedString(integrationSettings)).append("\n");
        sb.append("    links: ").append(toIndentedString(links)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(final Object o)
    {
        if (o == null)
        {
            // Prints a missing property as the text null instead of calling toString on null.
            return "null";
        }
        // Puts four more spaces after each line break, so a nested value printed as "class X {\n
        // a: 1\n}" appears as "class X {\n        a: 1\n    }", lined up under its field name.
        return o.toString().replace("\n", "\n    ");
    }
}
